// Stand-in for Bugly's BuglyLog (a crash-report service, not rebuilt): writes to the Android log
// and uploads nothing.
package com.tencent.bugly.crashreport;

import android.util.Log;

public final class BuglyLog {
  private BuglyLog() {
  }

  public static void v(String tag, String msg) {
    Log.v(tag, msg);
  }

  public static void d(String tag, String msg) {
    Log.d(tag, msg);
  }

  public static void i(String tag, String msg) {
    Log.i(tag, msg);
  }

  public static void w(String tag, String msg) {
    Log.w(tag, msg);
  }

  public static void e(String tag, String msg) {
    Log.e(tag, msg);
  }

  public static void e(String tag, String msg, Throwable throwable) {
    Log.e(tag, msg, throwable);
  }
}
