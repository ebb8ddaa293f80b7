/*
 * Keeps counters and timestamps used around showing a rating prompt in one named SharedPreferences
 * store: first start time, download, share and play counts, play times, the first posted video id
 * and whether the rating may be shown. Each getter returns a fixed default when the key is unset,
 * and each setter writes one key with apply.
 */
package com.dalrario.kwik;

import android.content.SharedPreferences;

import com.dalrario.kwik.di.locator.JsonUtils;

public final class RatingPrefs {
  private static SharedPreferences preferences;

  public static long getFirstStartTimestamp() {
    return preferences.getLong("firstStartTimestamp", 0L);
  }

  public static void setFirstStartTimestamp(long timeStamp) {
    preferences.edit().putLong("firstStartTimestamp", timeStamp).apply();
  }

  public static int getDownloadVideoNumber() {
    return preferences.getInt("downloadVideoNumber", 0);
  }

  /**
   * The store only holds the value given; counting up is the caller's job, reading with the getter
   * and writing the sum back, for example 2 read then 3 written.
   */
  public static void setDownloadVideoNumber(int videoNumber) {
    preferences.edit().putInt("downloadVideoNumber", videoNumber).apply();
  }

  public static int getShareVideoNumber() {
    return preferences.getInt("shareVideoNumber", 0);
  }

  public static void setShareVideoNumber(int videoNumber) {
    preferences.edit().putInt("shareVideoNumber", videoNumber).apply();
  }

  public static long getPlayVideoTime() {
    return preferences.getLong("playVideoTime", 0L);
  }

  public static void setPlayVideoTime(long timeStamp) {
    preferences.edit().putLong("playVideoTime", timeStamp).apply();
  }

  public static long getSingleStartPlayTime() {
    return preferences.getLong("singleStartPlayTime", 0L);
  }

  public static void setSingleStartPlayTime(long timeStamp) {
    preferences.edit().putLong("singleStartPlayTime", timeStamp).apply();
  }

  public static int getPlayVideoNumber() {
    return preferences.getInt("playVideoNumber", 0);
  }

  public static void setPlayVideoNumber(int videoNumber) {
    preferences.edit().putInt("playVideoNumber", videoNumber).apply();
  }

  /**
   * Reads an empty string until an id is stored, so callers treat empty as no post yet.
   */
  public static String getFirstPostVideoId() {
    return preferences.getString("firstPostVideoId", "");
  }

  public static void setFirstPostVideoId(String videoId) {
    preferences.edit().putString("firstPostVideoId", videoId).apply();
  }

  /**
   * Defaults to true, so the rating counts as showable until something stores false.
   */
  public static boolean isRatingShown() {
    return preferences.getBoolean("isShowRating", true);
  }

  public static void setRatingShown(boolean flag) {
    preferences.edit().putBoolean("isShowRating", flag).apply();
  }

  static {
    RatingPrefs.preferences = (SharedPreferences)JsonUtils.getPreferences("RatingPreferenceHelper");
  }
}
