/*
 * Stores publish choices in one named SharedPreferences store: the last share platform id and
 * three flags for saving to the album, allowing re-edit and allowing location.
 */
package com.dalrario.kwik;

import android.content.SharedPreferences;

import com.dalrario.kwik.di.locator.JsonUtils;

public final class PublishPrefs {
  private static SharedPreferences preferences;

  /**
   * Reads 0 when no platform id was ever stored, so 0 cannot be told apart from a stored 0.
   */
  public static int getLastSharePlatformId() {
    return preferences.getInt("lastSharePlatformId", 0);
  }

  public static void setLastSharePlatformId(int platformId) {
    preferences.edit().putInt("lastSharePlatformId", platformId).apply();
  }

  public static boolean isSaveAlbum() {
    return preferences.getBoolean("saveAlbum", false);
  }

  public static void setSaveAlbum(boolean flag) {
    preferences.edit().putBoolean("saveAlbum", flag).apply();
  }

  /**
   * Unlike the other flags here, re-edit defaults to true, so it reads as allowed until something
   * stores false.
   */
  public static boolean isAllowReedit() {
    return preferences.getBoolean("allowReedit", true);
  }

  public static void setAllowReedit(boolean flag) {
    preferences.edit().putBoolean("allowReedit", flag).apply();
  }

  public static boolean isAllowLocated() {
    return preferences.getBoolean("allowLocated", false);
  }

  public static void setAllowLocated(boolean flag) {
    preferences.edit().putBoolean("allowLocated", flag).apply();
  }

  static {
    // Fetched once at class load; each setter applies through its own editor, so a read right
    // after a set sees the new value.
    PublishPrefs.preferences = (SharedPreferences)JsonUtils.getPreferences("PublishPreferenceHelper");
  }
}
