/*
 * Holds one home-screen timestamp in the store JsonUtils returns for "HomePreferenceHelper", with
 * 0 as the default before anything is written.
 */
package com.dalrario.kwik;

import android.content.SharedPreferences;

import com.dalrario.kwik.di.locator.JsonUtils;

public final class HomePreferences {
  private static SharedPreferences preferences = (SharedPreferences) JsonUtils.getPreferences("HomePreferenceHelper");

  public static long getDailySelectionDismissTime() {
    return preferences.getLong("dailySelectionDismissTime", 0L);
  }

  public static void setDailySelectionDismissTime(long time) {
    preferences.edit().putLong("dailySelectionDismissTime", time).apply();
  }
}
