/*
 * Remembers in a named SharedPreferences store whether an auto-play dialog was shown; the flag
 * reads false until set.
 */
package com.dalrario.kwik;

import android.content.SharedPreferences;

import com.dalrario.kwik.di.locator.JsonUtils;

public final class PlayPrefs {
  private static SharedPreferences preferences;

  public static boolean isAutoPlayDialogShown() {
    return preferences.getBoolean("has_show_auto_play_dialog", false);
  }

  public static void setAutoPlayDialogShown(boolean flag) {
    preferences.edit().putBoolean("has_show_auto_play_dialog", flag).apply();
  }

  static {
    // Loaded once when the class initialises, and reused by both accessors.
    PlayPrefs.preferences = (SharedPreferences)JsonUtils.getPreferences("PlayPreferenceHelper");
  }
}
