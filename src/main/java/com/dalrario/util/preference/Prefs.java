package com.dalrario.util.preference;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * A named preferences file.
 */
public final class Prefs {
  private final SharedPreferences preferences;

  private Prefs(SharedPreferences preferences) {
    this.preferences = preferences;
  }

  public static Prefs open(Context context, String name) {
    return new Prefs(context.getSharedPreferences(name, Context.MODE_PRIVATE));
  }

  public int getInt(String key, int defaultValue) {
    return preferences.getInt(key, defaultValue);
  }

  public String getString(String key, String defaultValue) {
    return preferences.getString(key, defaultValue);
  }

  public SharedPreferences.Editor edit() {
    return preferences.edit();
  }
}
