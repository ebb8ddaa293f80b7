package com.dalrario.util.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands out the app's named preferences files, each opened once.
 */
public final class PreferenceManager {
  private static PreferenceManager instance;

  private final Context context;
  private final Map<String, SharedPreferences> preferences = new HashMap<>();

  private PreferenceManager(Context context) {
    this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
  }

  public static synchronized PreferenceManager with(Context context) {
    if (instance == null) {
      instance = new PreferenceManager(context);
    }
    return instance;
  }

  public synchronized SharedPreferences getPreferences(String name) {
    SharedPreferences prefs = preferences.get(name);
    if (prefs == null) {
      prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
      preferences.put(name, prefs);
    }
    return prefs;
  }
}
