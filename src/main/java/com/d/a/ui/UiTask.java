/*
 * Keeps a Handler on the context's main looper and runs the subclass's doWork, sending any
 * exception to ErrorLogger instead of throwing it.
 */
package com.d.a.ui;

import android.content.Context;
import android.os.Handler;

import com.ads.sdk.log.ErrorLogger;

public abstract class UiTask {
  Context context;
  Handler handler;

  public UiTask(Context context) {
    this.context = context;
    this.handler = new Handler(context.getMainLooper());
  }

  public void runSafely() {
    try {
      doWork();
    }
    catch (Exception e) {
      ErrorLogger.report(context, e, null);
    }
  }

  public abstract void doWork();
}
