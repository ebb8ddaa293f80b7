/*
 * Reports a home tab as Kanas's current page. The page has identity "HOME_" plus the tab id, name
 * "HOME" and a bundle carrying tabId, so tab 3 gives "HOME_3". Keys are memoized per instance, so
 * each id's string is built only once.
 */
package com.dalrario.kwik.homepage.feed.util2;

import android.os.Bundle;

import com.kwai.kanas.Kanas;
import com.kwai.kanas.interfaces.Page;

import java.util.HashMap;

public final class ScrollPositionHolder {
  private HashMap<Integer, String> tabKeys = new HashMap<>();

  private String getTabKey(int tabId) {
    String s = this.tabKeys.get(tabId);
    if (s == null) {
      s = buildTabKey(tabId);
      this.tabKeys.put(tabId, s);
    }
    return s;
  }

  private static String buildTabKey(int tabId) {
    return "HOME_" + tabId;
  }

  public void reportTabShow(int tabId) {
    Bundle bundle = new Bundle();
    bundle.putInt("tabId", tabId);
    Page event = Page.builder()
        .identity(getTabKey(tabId))
        .name("HOME")
        .params(bundle)
        .build();
    Kanas.get().setCurrentPage(event);
  }
}
