/*
 * Persists a refresh time and a shown flag for a move-image guide in one named SharedPreferences
 * store; unset keys read back as 0 and false.
 */
package com.dalrario.kwik;

import android.content.SharedPreferences;

import com.dalrario.kwik.di.locator.JsonUtils;

public final class MoveImageGuidePrefs {
  private static SharedPreferences preferences;

  public static long getRefreshTime() {
    return preferences.getLong("refreshMoveImageGuideTime", 0L);
  }

  public static void setRefreshTime(long refreshTime) {
    preferences.edit().putLong("refreshMoveImageGuideTime", refreshTime).apply();
  }

  public static boolean isShowedGuide() {
    return preferences.getBoolean("hasShowedMoveImageGuide", false);
  }

  public static void setShowedGuide(boolean flag) {
    preferences.edit().putBoolean("hasShowedMoveImageGuide", flag).apply();
  }

  static {
    // Runs once at class load, so every accessor shares this instance; the lookup result is cast,
    // so a non-SharedPreferences value fails here.
    MoveImageGuidePrefs.preferences = (SharedPreferences)JsonUtils.getPreferences("MoveImageGuidePreferenceHelper");
  }
}
