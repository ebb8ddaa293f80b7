package com.dalrario.util;

import android.os.Build;

/**
 * The phone's system (ROM), as {@link com.kwai.chat.components.utils.RomUtils} tells it, and
 * what the app works around on it.
 */
public final class RomUtils extends com.kwai.chat.components.utils.RomUtils {
  private static volatile boolean specialRom;

  private RomUtils() {
  }

  /** Tells the ROM once, at app start. */
  public static void init() {
    specialRom = isMiui() || isFlyme();
  }

  /** MIUI or Flyme, whose keyboards may report no height while they show. */
  public static boolean isSpecialRom() {
    return specialRom;
  }

  /** Dark status bar icons, from Android 6.0 on. */
  public static boolean supportsLightStatusBar() {
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
  }
}
