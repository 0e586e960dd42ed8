package com.android.util.helper;

import com.ads.sdk.log.ErrorLogger;
import com.prilatec.sdk.AdRequest2;

/**
 * Builds a message from a fixed start and the caught exception. The id is the network's uuid
 * (empty when the error is not a network's).
 */
public final class LogHelper {
  private LogHelper() {
  }

  public static StringBuilder builder(String start) {
    return new StringBuilder(start);
  }

  /** Only writes the message to the SDK's log. */
  public static void appendAndLog(Exception e, StringBuilder sb, String id) {
    // This appends the exception's toString (class and message), not its stack trace.
    sb.append(e);
    AdRequest2.logAdapter(id, sb.toString());
  }

  /** Writes the message to the SDK's log and reports the error. */
  public static void appendAndReport(Exception e, StringBuilder sb, String id) {
    appendAndLog(e, sb, id);
    // sb already holds the exception when it is reported, so the report carries the message and
    // then the full trace. The context is null, so there is no package prefix.
    ErrorLogger.report(null, e, sb.toString());
  }
}
