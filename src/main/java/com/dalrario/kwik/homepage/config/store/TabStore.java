package com.dalrario.kwik.homepage.config.store;

import android.content.SharedPreferences;

import com.dalrario.kwik.di.locator.JsonUtils;
import com.dalrario.kwik.homepage.feed.tabs.HomeTabItem;

import java.util.List;

/**
 * Keeps the home tab set last shown, as the tag ids in tab order, in its own preferences file.
 * An empty set still counts as saved.
 */
public class TabStore {
  private final SharedPreferences preferences;

  public TabStore() {
    this("HomeTabPreferenceHelper");
  }

  protected TabStore(String fileName) {
    preferences = (SharedPreferences) JsonUtils.getPreferences(fileName);
  }

  public void saveTabs(List<HomeTabItem> tabs) {
    StringBuilder tagIds = new StringBuilder();
    for (HomeTabItem tab : tabs) {
      if (tagIds.length() > 0) {
        tagIds.append(',');
      }
      tagIds.append(tab.tagId);
    }
    preferences.edit().putString("tabs", tagIds.toString()).apply();
  }

  public boolean hasSavedTabs() {
    return preferences.contains("tabs");
  }
}
