package com.kwai.avee.aveeopen.util;

import android.util.Log;

public class Logger {
  // Appends the file, method and line of the code that called the public logging method.
  private static String tagFor(String prefix) {
    // Index 0 is tagFor and 1 the public logging method, so 2 is its caller; this only holds when
    // tagFor is called directly from warn or warnLocated.
    StackTraceElement[] stack = new Throwable().fillInStackTrace().getStackTrace();
    return prefix + stack[2].getFileName() + "." + stack[2].getMethodName() + ":" + stack[2].getLineNumber();
  }

  public static void warn(String message) {
    Log.w(tagFor("###"), ":" + message);
  }
  public static void warnLocated(String message) {
    Log.w(tagFor("###"), ":"+ message);
  }
}
