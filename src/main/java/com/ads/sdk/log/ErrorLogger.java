package com.ads.sdk.log;

import android.content.Context;
import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Reports errors that the SDK catches and does not rethrow.
 */
public final class ErrorLogger {
  static final String TAG = "SdkError";

  private ErrorLogger() {
  }

  /**
   * The error with its stack trace and every cause, so that callers can look for a message
   * anywhere in the chain.
   */
  public static String describe(Throwable t) {
    StringWriter text = new StringWriter();
    // printStackTrace writes a "Caused by" section for each cause, so the text covers the whole
    // chain.
    t.printStackTrace(new PrintWriter(text));
    return text.toString();
  }

  /** Context and message may be null. */
  public static void report(Context context, Throwable t, String message) {
    StringBuilder sb = new StringBuilder();
    if (context != null) {
      sb.append(context.getPackageName()).append(": ");
    }
    if (message != null) {
      sb.append(message).append('\n');
    }
    // The line is logged at error level under "SdkError". It holds the package name, then the
    // message, then the trace.
    Log.e(TAG, sb.append(describe(t)).toString());
  }
}
