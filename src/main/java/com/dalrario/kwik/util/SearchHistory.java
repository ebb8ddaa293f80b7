package com.dalrario.kwik.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.dalrario.util.AppContext;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * The keywords searched on each search page, newest first, kept across launches.
 */
public final class SearchHistory {

  private static final int MAX_SIZE = 10;
  private static final Gson GSON = new Gson();

  private SearchHistory() {
  }

  /**
   * Moves a keyword searched again to the front; the oldest drop off past ten.
   */
  public static synchronized void addSearchHistory(String page, String keyword) {
    if (keyword == null || keyword.trim().isEmpty()) {
      return;
    }
    List<String> history = getSearchHistory(page);
    history.remove(keyword);
    history.add(0, keyword);
    while (history.size() > MAX_SIZE) {
      history.remove(history.size() - 1);
    }
    prefs().edit().putString(page, GSON.toJson(history)).apply();
  }

  public static synchronized List<String> getSearchHistory(String page) {
    List<String> history = GSON.fromJson(prefs().getString(page, "[]"),
        new TypeToken<List<String>>() {
        }.getType());
    return history != null ? history : new ArrayList<>();
  }

  public static synchronized void clearSearchHistory(String page) {
    prefs().edit().remove(page).apply();
  }

  private static SharedPreferences prefs() {
    return AppContext.getApplication().getSharedPreferences("search_history", Context.MODE_PRIVATE);
  }
}
