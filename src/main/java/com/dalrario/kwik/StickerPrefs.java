/*
 * Stores a sticker effect conflict alert switch, on by default, and a text effect config string in
 * one named SharedPreferences store loaded at class load.
 */
package com.dalrario.kwik;

import android.content.SharedPreferences;

import com.dalrario.kwik.di.locator.JsonUtils;

public final class StickerPrefs {
  private static SharedPreferences preferences;

  public static boolean isEffectConflictAlertEnabled() {
    return preferences.getBoolean("effectConflictAlertEnabled", true);
  }

  public static void setEffectConflictAlertEnabled(boolean flag) {
    preferences.edit().putBoolean("effectConflictAlertEnabled", flag).apply();
  }

  /**
   * Returns an empty string until a config is stored; callers must handle empty before parsing it.
   */
  public static String getTextEffectConfig() {
    return preferences.getString("textEffectConfig", "");
  }

  public static void setTextEffectConfig(String config) {
    preferences.edit().putString("textEffectConfig", config).apply();
  }

  static {
    StickerPrefs.preferences = (SharedPreferences)JsonUtils.getPreferences("StickerPreferenceHelper");
  }
}
