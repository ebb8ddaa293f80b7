package com.kwai.logger.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import java.util.List;

public final class ProcessUtils {

  private ProcessUtils() {
  }

  /**
   * The short name of the calling process ("main" for the app's own package), or "" when the
   * system does not list it.
   */
  public static String getProcessName(Context context) {
    ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
    if (processes != null) {
      for (ActivityManager.RunningAppProcessInfo info : processes) {
        if (info.pid == Process.myPid()) {
          String name = info.processName;
          int colon = name.indexOf(':');
          return colon >= 0 ? name.substring(colon + 1) : "main";
        }
      }
    }
    return "";
  }
}
