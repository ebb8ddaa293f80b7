/*
 * Boolean flags for detail-screen guides, kept in their own SharedPreferences store fetched from
 * JsonUtils as "DetailPreferenceHelper". Each flag defaults to false and is written with apply().
 */
package com.dalrario.kwik;

import android.content.SharedPreferences;

import com.dalrario.kwik.di.locator.JsonUtils;

public final class DetailGuidePreferences {
  /**
   * The store is fetched once at class load; its "has_show_slide_up_guide" key has the same name
   * as the one CachedLoginInfo reads, but lives in this separately named store.
   */
  private static SharedPreferences preferences = (SharedPreferences) JsonUtils.getPreferences("DetailPreferenceHelper");

  public static boolean isHasShowSlideUpGuide() {
    return preferences.getBoolean("has_show_slide_up_guide", false);
  }

  public static void setHasShowSlideUpGuide(boolean x) {
    preferences.edit().putBoolean("has_show_slide_up_guide", x).apply();
  }

  public static boolean isHasShowDoubleLikeGuide() {
    return preferences.getBoolean("has_show_double_like_guide", false);
  }

  public static void setHasShowDoubleLikeGuide(boolean x) {
    preferences.edit().putBoolean("has_show_double_like_guide", x).apply();
  }

  public static boolean isNewHasShowDoubleLikeGuide() {
    // This key is separate from "has_show_double_like_guide", so setting one double-like flag does
    // not affect the other.
    return preferences.getBoolean("new_has_show_double_like_guide", false);
  }

  public static void setNewHasShowDoubleLikeGuide(boolean x) {
    preferences.edit().putBoolean("new_has_show_double_like_guide", x).apply();
  }

  public static boolean isHasShowSlideLeftGuide() {
    return preferences.getBoolean("has_show_slide_left_guide", false);
  }

  public static void setHasShowSlideLeftGuide(boolean x) {
    preferences.edit().putBoolean("has_show_slide_left_guide", x).apply();
  }

  public static boolean isHasShowFollowGuide() {
    return preferences.getBoolean("has_show_follow_guide", false);
  }

  public static void setHasShowFollowGuide(boolean x) {
    preferences.edit().putBoolean("has_show_follow_guide", x).apply();
  }

  public static boolean isHasShowVoiceCommentGuide() {
    return preferences.getBoolean("has_show_voice_comment_guide", false);
  }

  public static void setHasShowVoiceCommentGuide(boolean x) {
    preferences.edit().putBoolean("has_show_voice_comment_guide", x).apply();
  }
}
