package com.dalrario.kwik.homepage.feed.util2;

import android.os.Bundle;

import com.kwai.kanas.a_2;
import com.kwai.kanas.d.i;

import java.util.HashMap;

public final class ScrollPositionHolder {
  private HashMap<Integer, String> tabKeys = new HashMap<>();

  /**
   * Builds each key once per holder; tab 3 gives "HOME_3".
   */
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
    // The tab id travels both in the key and in the bundle.
    bundle.putInt("tabId", tabId);
    i event = i.j()
        .b(getTabKey(tabId))
        .a("HOME")
        .a(bundle)
        .d();
    a_2.a().a(event);
  }
}
