package com.dalrario.util;

import android.os.Build;

public final class DeviceUtils {
  private DeviceUtils() {
  }

  /**
   * Expanded (big-style) notifications came with API 16; older systems show only the collapsed
   * form.
   */
  public static boolean disablesExpandedNotification() {
    return Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN;
  }
}
