/*
 * Base for tasks tied to one field of AdRequest2. Such a task runs only when that class declares a
 * field with the name given in fieldName.
 */
package com.d.a.task;

import android.content.Context;

import com.prilatec.sdk.AdRequest2;

public abstract class RequestTask extends SafeRunnable {
  AdRequest2 request;
  String fieldName;
  /**
   * SafeRunnable looks for this text in error descriptions so that connection failures are not
   * reported.
   */
  public static String CONNECT_ERROR_MESSAGE = "Unable to connect to: //api.example/request.php";

  public RequestTask(Context context, AdRequest2 request, String fieldName) {
    super(context);
    this.request = request;
    this.fieldName = fieldName;
  }

  @Override
  protected boolean canRun() {
    boolean ok = true;
    try {
      // runs only if the request class declares the named field
      AdRequest2.class.getDeclaredField(fieldName);
    }
    catch (Exception e) {
      ok = false;
    }
    return ok;
  }
}
