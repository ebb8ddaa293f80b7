package com.dalrario.kwik.sticker.preference;

import android.content.SharedPreferences;

import com.dalrario.kwik.di.locator.JsonUtils;

/**
 * The text sticker editor's saved choices, held in the prefs looked up by service name.
 */
public final class StickerPreferences {

  private static final SharedPreferences prefs =
      (SharedPreferences) JsonUtils.getPreferences("StickerPreferenceHelper");

  private StickerPreferences() {
  }

  public static boolean getSwitchState() {
    return prefs.getBoolean("textStyleSwitch", false);
  }

  public static void saveSwitchState(boolean checked) {
    prefs.edit().putBoolean("textStyleSwitch", checked).apply();
  }
}
