/*
 * Keeps a fixed map of keyed fragments in one container. init adds them all in a single
 * transaction with only the default visible. showTab then hides every other fragment and shows the
 * target. forwardSearch hands a query to the fragment under a key without changing visibility.
 * init must run before the other methods.
 */
package com.dalrario.kwik.search;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.dalrario.kwik.search.callback.SearchLogCallback;
import com.dalrario.util.CollectionUtils;

import java.util.Map;

/**
 * @see TabSwitcher TabSwitcher
 */
public class TabSwitcherImpl implements TabSwitcher {
  /**
   * Map the identity to fragment instance.
   */
  private Map<String, Fragment> fragments;
  /**
   * Current tab
   */
  private String currentTab = "";
  private FragmentManager fragmentManager;
  private int containerId;

  public TabSwitcherImpl(FragmentManager fm, int containerId) {
    this.fragmentManager = fm;
    this.containerId = containerId;
  }

  /**
   * @see TabSwitcher#init(Map, String)
   */
  @Override
  public void init(Map<String, Fragment> tabs, String defaultKey) {
    // A second init throws instead of replacing the map, because the first set of fragments has
    // already been added to the container.
    if (fragments != null) {
      throw new ExceptionInInitializerError("Only init once");
    }
    fragments = tabs;
    // A null or unknown default key leaves every fragment hidden; currentTab then matches no key,
    // so the first showTab still runs.
    currentTab = defaultKey;
    attachFragments(defaultKey);
  }

  /**
   * @see TabSwitcher#showTab(String, Bundle)
   */
  @Override
  public void showTab(String id, Bundle params) {
    // Showing the tab that is already current does nothing, so its params are not merged again;
    // empty and unknown keys are ignored as well.
    if (CollectionUtils.isEmpty(fragments) || TextUtils.isEmpty(id) || TextUtils.equals(id, currentTab)) {
      return;
    }
    if (!fragments.containsKey(id)) {
      return;
    }
    // currentTab is updated before the transaction is committed, and the transaction may run after
    // this method returns.
    currentTab = id;
    FragmentTransaction ft = fragmentManager.beginTransaction();
    for (Map.Entry<String, Fragment> entry : fragments.entrySet()) {
      Fragment fragment = entry.getValue();
      if (!TextUtils.equals(id, entry.getKey())) {
        ft.hide(fragment);
        continue;
      }
      // Params are merged into existing arguments, so earlier keys persist unless overwritten; for
      // example, a select_tab_id set once stays for later shows made without params.
      if (params != null) {
        if (fragment.getArguments() == null) {
          fragment.setArguments(params);
        } else {
          fragment.getArguments().putAll(params);
        }
      }
      ft.show(fragment);
    }
    ft.commitAllowingStateLoss();
  }

  @Override
  public void forwardSearch(String id, String key, String queryUnicode, int type, String userId) {
    // Unknown keys and fragments that don't implement SearchLogCallback are skipped silently.
    Fragment fragment = fragments.get(id);
    if (fragment instanceof SearchLogCallback) {
      ((SearchLogCallback) fragment).onSearchLog(key, queryUnicode, type, userId);
    }
  }

  /**
   * Adds all Fragments in the Map and hides all but the default one
   *
   * @param defaultTabKey the default visible Fragment
   */
  private void attachFragments(String defaultTabKey) {
    if (CollectionUtils.isEmpty(fragments)) {
      return;
    }
    FragmentTransaction ft = fragmentManager.beginTransaction();
    for (Map.Entry<String, Fragment> entry : fragments.entrySet()) {
      Fragment fragment = entry.getValue();
      // Each fragment is added to the container tagged with its map key.
      ft.add(containerId, fragment, entry.getKey());
      if (!TextUtils.equals(defaultTabKey, entry.getKey())) {
        ft.hide(fragment);
      } else {
        ft.show(fragment);
      }
    }
    ft.commitAllowingStateLoss();
  }

}
