package com.dalrario.util.device;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;

import com.dalrario.util.AppContext;

/**
 * What the device can take.
 */
public final class DeviceUtils {

  private DeviceUtils() {
  }

  /** Devices that Android itself rates as low on memory. */
  public static boolean isLowEndDevice() {
    ActivityManager manager = (ActivityManager) AppContext.getApplication()
        .getSystemService(Context.ACTIVITY_SERVICE);
    return manager == null || manager.isLowRamDevice();
  }

  /** Making videos needs MediaCodec's surface input and MediaMuxer, from Android 4.3 (API 18) on. */
  public static boolean isVideoUnsupported() {
    return Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2;
  }

  /**
   * Expanded (big style) notifications came with Android 4.1 (API 16); before it a notification
   * shows its plain content only.
   */
  public static boolean disablesExpandedNotification() {
    return Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN;
  }
}
