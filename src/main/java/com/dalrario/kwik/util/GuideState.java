package com.dalrario.kwik.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.dalrario.util.AppContext;

/**
 * Which one-time guides the user has seen, kept across launches: the home shoot button's guide,
 * and the "new" badges of the product entrance menu's primary (poster) and secondary (music
 * video) entries.
 */
public final class GuideState {

  private static final String HOME_GUIDE = "home_guide_shown";
  private static final String PRIMARY_GUIDE = "primary_guide_shown";
  private static final String SECONDARY_GUIDE = "secondary_guide_shown";

  private GuideState() {
  }

  public static boolean needsPrimaryGuide() {
    return !prefs().getBoolean(PRIMARY_GUIDE, false);
  }

  public static boolean needsSecondaryGuide() {
    return !prefs().getBoolean(SECONDARY_GUIDE, false);
  }

  public static void markPrimaryGuideShown() {
    prefs().edit().putBoolean(PRIMARY_GUIDE, true).apply();
  }

  public static void markSecondaryGuideShown() {
    prefs().edit().putBoolean(SECONDARY_GUIDE, true).apply();
  }

  public static void markHomeGuideShown() {
    prefs().edit().putBoolean(HOME_GUIDE, true).apply();
  }

  private static SharedPreferences prefs() {
    return AppContext.getApplication().getSharedPreferences("guide_state", Context.MODE_PRIVATE);
  }
}
