package com.dalrario.kwik.search;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import java.util.Map;

/**
 * Switches between keyed fragments in one container, showing the target and hiding the others.
 * <p>
 * You should init the implement first with {@link #init(Map, String)}. We need to map every key to
 * a Fragment instance.
 */
public interface TabSwitcher {

  /**
   * @param key The key of the tab to show.
   * @param params for target fragment.
   */
  void showTab(String key, Bundle params);

  /**
   * Forward search message to the fragment registered under the key.
   */
  void forwardSearch(String key, String query, String queryUnicode, int type, String usrId);

  /**
   * Sets the tabs, open the destination page in defaultKey tab
   *
   * @param tabs map that lists the identity -> fragment instance
   * @param defaultKey Should show at starting.
   */
  void init(Map<String, Fragment> tabs, String defaultKey);

}
