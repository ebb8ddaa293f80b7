/*
 * Each call goes to the installed LogDelegate when one is set, and otherwise to android.util.Log
 * if level allows.
 */
package com.kwai.video.kscamerakit.log;

import android.util.Log;

public class Logger {
  /**
   * 1 is below Log.VERBOSE (2), so without a delegate every call reaches Log.
   */
  private static int level = 1;

  private static LogDelegate delegate;

  public static void setDelegate(LogDelegate delegate) {
    Logger.delegate = delegate;
  }

  public static void verbose(String tag, String msg) {
    // Reading the field once keeps the null check and the call on the same object, even if
    // setDelegate runs in between.
    LogDelegate delegate = Logger.delegate;
    if (delegate != null) {
      delegate.verbose(tag, msg);
    } else if (level <= Log.VERBOSE) {
      Log.v(tag, msg);
    }
  }

  public static void info(String tag, String msg) {
    LogDelegate delegate = Logger.delegate;
    if (delegate != null) {
      delegate.info(tag, msg);
    } else if (level <= Log.INFO) {
      Log.i(tag, msg);
    }
  }

  public static void error(String tag, String msg, Throwable tr) {
    LogDelegate delegate = Logger.delegate;
    if (delegate != null) {
      delegate.error(tag, msg, tr);
    } else if (level <= Log.INFO) {
      Log.e(tag, msg, tr);
    }
  }
}
