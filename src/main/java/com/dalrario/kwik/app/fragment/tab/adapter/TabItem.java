package com.dalrario.kwik.app.fragment.tab.adapter;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.dalrario.kwik.app.fragment.tab.widget.PagerSlidingTabStrip;

/**
 * Describes one tab: its strip info, the fragment class to instantiate, and the arguments passed
 * to that fragment.
 */
public class TabItem<T extends Fragment> {
  private final PagerSlidingTabStrip.TabInfo tabInfo;
  private final Class<T> fragmentClass;
  private final Bundle arguments;

  /**
   * @param tabInfo       Tab 信息
   * @param fragmentClass 该 Tab 对应的 Fragment class
   * @param arguments     {@link Fragment#setArguments(Bundle)}
   */
  public TabItem(PagerSlidingTabStrip.TabInfo tabInfo, Class<T> fragmentClass, Bundle arguments) {
    this.tabInfo = tabInfo;
    this.fragmentClass = fragmentClass;
    this.arguments = arguments;
  }

  public PagerSlidingTabStrip.TabInfo getTabInfo() {
    return tabInfo;
  }

  public Class<T> getFragmentClass() {
    return fragmentClass;
  }

  public Bundle getArguments() {
    return arguments;
  }

  /**
   * Callback called when fragment is created.
   *
   * @param index    fragment 对应的 tab 序号
   */
  public void onFragmentCreated(int index, T fragment) {

  }
}
