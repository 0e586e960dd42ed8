/*
 * Base Runnable that runs doWork only when canRun allows it. An exception goes to ErrorLogger
 * unless its description contains the connection message, and any other Throwable is only logged
 * at debug level.
 */
package com.d.a.task;

import android.content.Context;
import android.util.Log;

import com.ads.sdk.log.ErrorLogger;

public abstract class SafeRunnable implements Runnable {
  Context context;

  public abstract void doWork();

  public SafeRunnable(Context context) {
    this.context = context;
  }

  public void run() {
    try {
      if (! canRun())
        return;
      doWork();
    }
    catch (Exception e) {
      // dont report errors for no connection
      String message = ErrorLogger.describe(e);
      if (message.contains(RequestTask.CONNECT_ERROR_MESSAGE)) {
        return;
      }
      else {
        ErrorLogger.report(context, e, null);
      }
    }
    catch (Throwable t) {
      Log.d("SdkBanner", "sdkRunnable err " + t.toString());
    }
  }

  /**
   * Subclasses override this to skip their work; by default the work always runs.
   */
  protected boolean canRun() {
    return true;
  }
}
