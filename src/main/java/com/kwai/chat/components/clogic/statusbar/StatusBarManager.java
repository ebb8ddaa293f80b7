/*
 * Makes an Activity's status bar translucent, tints it through SystemBarTintManager, and switches
 * the status-bar text to dark. It uses the Android 6.0 light-status-bar flag plus MIUI and Flyme
 * reflection hooks. The ROM type is detected lazily by checkRomType, cached in sRomType, and
 * reused for the rest of the process. Each public method that branches on it calls checkRomType
 * first. Reflection failures are swallowed and reported only as a false return.
 */
package com.kwai.chat.components.clogic.statusbar;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.kwai.chat.components.utils.RomUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class StatusBarManager {
  private static final int ROM_TYPE_NONE = 0;
  private static final int ROM_TYPE_M = 1;
  private static final int ROM_TYPE_MIUI = 2;
  private static final int ROM_TYPE_FLYME = 3;
  private static final int ROM_TYPE_UNKNOWN = -1;
  /**
   * Stays UNKNOWN until the first checkRomType call, then holds NONE, M, MIUI or FLYME for the
   * life of the process.
   */
  private static int sRomType = ROM_TYPE_UNKNOWN;

  /**
   * 是否开启半透明状态栏的模式
   */
  public static boolean enableTranslucentStatus() {
    checkRomType();
    // Accepts codes 1 to 3 (M, MIUI, Flyme) and rejects NONE; after checkRomType, UNKNOWN cannot
    // reach this check.
    return sRomType >= ROM_TYPE_M && sRomType <= ROM_TYPE_FLYME;
  }

  /**
   * <p>
   * 支持半透明状态栏时（MIUI、Flyme 或 Android 6.0 及以上）启用 TranslucentStatus
   * </p>
   */
  public static void setTranslucentStatusOnEnable(Activity activity) {
    if (enableTranslucentStatus()) {
      setTranslucentStatus(activity, true);
    }
  }

  /**
   * 透明状态栏
   */
  @TargetApi(Build.VERSION_CODES.KITKAT)
  public static void setTranslucentStatus(Activity activity, boolean on) {
    Window win = activity.getWindow();
    WindowManager.LayoutParams winParams = win.getAttributes();
    // Both flags are set or cleared together, so turning translucency off also clears the
    // hardware-acceleration flag on this window.
    final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
        | WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED;
    if (on) {
      winParams.flags |= bits;
    } else {
      winParams.flags &= ~bits;
    }
    win.setAttributes(winParams);
  }

  /**
   * 设置着色状态栏 一般如果设置了着色的状态栏，会将状态栏的文字颜色设置为白色，所以一般状态栏的颜色背景需要比较深
   *
   * @param colorId 状态栏背景颜色的资源 id
   */
  public static void setStatusBarWithColor(Activity activity, int colorId) {
    setTranslucentStatus(activity, true);

    SystemBarTintManager tintManager = new SystemBarTintManager(activity);
    tintManager.setStatusBarTintEnabled(true);
    // colorId must be a color resource id; getColor resolves it to the actual ARGB value.
    tintManager.setTintColor(activity.getResources().getColor(colorId));
  }

  /**
   * 设置着色状态栏，并设置状态栏文字的深色模式
   *
   * @param colorId 状态栏背景颜色的资源 id
   * @param dark    状态栏文字是否为黑色
   */
  public static void setStatusBarWithColorAndDarkMode(Activity activity,
                                                      int colorId, boolean dark) {
    // Must run before the sRomType checks below, otherwise UNKNOWN would skip both vendor
    // branches.
    checkRomType();
    setTranslucentStatus(activity, true);

    SystemBarTintManager tintManager = new SystemBarTintManager(activity);
    tintManager.setStatusBarTintEnabled(true);
    tintManager.setNavigationBarTintEnabled(true);
    tintManager.setTintColor(activity.getResources().getColor(colorId));
    // The Android 6.0 flag is applied on every ROM; on MIUI or Flyme the vendor call runs in
    // addition to it.
    setMStatusBarDarkMode(activity, dark);
    if (sRomType == ROM_TYPE_MIUI) {
      setMiuiStatusBarDarkMode(activity, dark);
    } else if (sRomType == ROM_TYPE_FLYME) {
      setFlymeStatusBarDarkMode(activity, dark);
    }
  }

  /**
   * 设置状态栏的文字是黑色的，一般在亮色的底色下才会设置这个。默认情况下状态栏的文字是白色的
   */
  public static void setStatusBarDarkMode(Activity activity, boolean dark) {
    checkRomType();
    setMStatusBarDarkMode(activity, dark);
    if (sRomType == ROM_TYPE_MIUI) {
      setMiuiStatusBarDarkMode(activity, dark);
    } else if (sRomType == ROM_TYPE_FLYME) {
      setFlymeStatusBarDarkMode(activity, dark);
    }
  }

  /**
   * 设置状态栏的文字是黑色的，一般在亮色的底色下才会设置这个。默认情况下状态栏的文字是白色的
   */
  public static boolean setMStatusBarDarkMode(Activity activity, boolean dark) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      Window window = activity.getWindow();
      // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is needed for the light-status-bar flag to take effect.
      window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
      if (dark) {
        // setSystemUiVisibility replaces every visibility flag on the decor view, so other flags
        // set earlier are lost here and also by the 0 in the else branch.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
      } else {
        activity.getWindow().getDecorView().setSystemUiVisibility(0);
      }
      return true;
    }
    // Below Android 6.0 the window is left unchanged.
    return false;
  }

  /**
   * 设置状态栏的文字是黑色的，一般在亮色的底色下才会设置这个。默认情况下状态栏的文字是白色的
   */
  private static boolean setMiuiStatusBarDarkMode(Activity activity, boolean darkmode) {
    Class<? extends Window> clazz = activity.getWindow().getClass();
    try {
      Class<?> layoutParams = Class
              .forName("android.view.MiuiWindowManager$LayoutParams");
      Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
      // The field is static, so the object passed to getInt is ignored.
      int darkModeFlag = field.getInt(layoutParams);
      Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
      // setExtraFlags takes (value, mask): with mask darkModeFlag only that bit changes, set by
      // darkModeFlag and cleared by 0.
      extraFlagField.invoke(activity.getWindow(), darkmode ? darkModeFlag : 0, darkModeFlag);
      return true;
    } catch (Exception e) {
    }
    // Any reflection failure, such as a window class without setExtraFlags, ends here with false.
    return false;
  }

  /**
   * 设置状态栏的文字是黑色的，一般在亮色的底色下才会设置这个。默认情况下状态栏的文字是白色的
   */
  private static boolean setFlymeStatusBarDarkMode(Activity activity, boolean darkmode) {
    if (activity != null) {
      try {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        Field darkFlag = WindowManager.LayoutParams.class
                .getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
        Field meizuFlags = WindowManager.LayoutParams.class
                .getDeclaredField("meizuFlags");
        darkFlag.setAccessible(true);
        meizuFlags.setAccessible(true);
        // The flag is a static constant, hence the null receiver.
        int bit = darkFlag.getInt(null);
        // Read-modify-write of only the dark-icon bit; setAttributes below applies the changed
        // params to the window.
        int value = meizuFlags.getInt(lp);
        if (darkmode) {
          value |= bit;
        } else {
          value &= ~bit;
        }
        meizuFlags.setInt(lp, value);
        activity.getWindow().setAttributes(lp);
        return true;
      } catch (Exception e) {
      }
    }
    return false;
  }

  private static void checkRomType() {
    if (sRomType == ROM_TYPE_UNKNOWN) {
      // MIUI is checked before Flyme and the first match wins; otherwise API 23+ gives M (1) and
      // older versions give NONE (0).
      if (RomUtils.isMiui()) {
        sRomType = ROM_TYPE_MIUI;
      } else if (RomUtils.isFlyme()) {
        sRomType = ROM_TYPE_FLYME;
      } else {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
          sRomType = ROM_TYPE_M;
        } else {
          sRomType = ROM_TYPE_NONE;
        }
      }
    }
  }
}
