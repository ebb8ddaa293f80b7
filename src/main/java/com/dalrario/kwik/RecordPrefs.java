/*
 * Stores recording-screen settings and state in one named SharedPreferences store: beauty,
 * countdown and lyrics switches, the last camera id, a saved record project string and a cover
 * path. Some methods are aliases that delegate to others, so two names can read and write the same
 * key.
 */
package com.dalrario.kwik;

import android.content.SharedPreferences;

import com.dalrario.kwik.di.locator.JsonUtils;

public final class RecordPrefs {
  private static SharedPreferences preferences;

  public static boolean isBeautyOpen() {
    // Beauty defaults to on, while countdown defaults to off.
    return preferences.getBoolean("openBeauty", true);
  }

  public static void setBeautyOpen(boolean flag) {
    preferences.edit().putBoolean("openBeauty", flag).apply();
  }

  public static void setLastCameraId(int cameraId) {
    preferences.edit().putInt("lastCameraId", cameraId).apply();
  }

  public static boolean isCountdownOpen() {
    return preferences.getBoolean("openCountdown", false);
  }

  public static void setCountdownOpen(boolean flag) {
    preferences.edit().putBoolean("openCountdown", flag).apply();
  }

  public static boolean isLyricsDisplayed() {
    return preferences.getBoolean("displayLyrics", true);
  }

  public static void setLyricsDisplayed(boolean flag) {
    preferences.edit().putBoolean("displayLyrics", flag).apply();
  }

  /**
   * Alias for the displayLyrics key; setting through either pair changes what both pairs read.
   */
  public static boolean isLyricsShown() {
    return isLyricsDisplayed();
  }

  public static void setLyricsShown(boolean flag) {
    setLyricsDisplayed(flag);
  }

  public static String getRecordProject() {
    return preferences.getString("recordProject", "");
  }

  public static void setRecordProject(String project) {
    preferences.edit().putString("recordProject", project).apply();
  }

  /**
   * Removing the key makes the getter return its empty-string default, so after a clear the result
   * equals a stored empty project.
   */
  public static void clearRecordProject() {
    preferences.edit().remove("recordProject").apply();
  }

  public static String getLastImportVideoCoverPath() {
    return preferences.getString("lastImportVideoCoverPath", "");
  }

  public static void setLastImportVideoCoverPath(String path) {
    preferences.edit().putString("lastImportVideoCoverPath", path).apply();
  }

  public static void clearLastImportVideoCoverPath() {
    preferences.edit().remove("lastImportVideoCoverPath").apply();
  }

  /**
   * The newest media of the gallery, shown as the import button's thumbnail.
   */
  public static String getLatestMediaPath() {
    // Shares the lastImportVideoCoverPath key, so setting or clearing the latest media path
    // changes the last import cover path too, and the reverse.
    return getLastImportVideoCoverPath();
  }

  public static void setLatestMediaPath(String path) {
    setLastImportVideoCoverPath(path);
  }

  public static void clearLatestMediaPath() {
    clearLastImportVideoCoverPath();
  }

  static {
    RecordPrefs.preferences = (SharedPreferences)JsonUtils.getPreferences("RecordPreferenceHelper");
  }
}
