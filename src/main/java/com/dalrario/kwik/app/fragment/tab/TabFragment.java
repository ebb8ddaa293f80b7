/*
 * Hosts a ViewPager of child fragments with a tab strip, using the tab list a subclass supplies
 * through createTabs and the layout from getLayoutId. A tab can be requested before the view
 * exists, either by position (pendingPosition) or by key (tabName), and getDefaultPosition
 * resolves these once the adapter exists. The page change listener keeps currentPage in step with
 * the pager and sends leave and enter callbacks to the child fragments. Refresh and position
 * queries go to the child fragment the pager currently shows.
 */
package com.dalrario.kwik.app.fragment.tab;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.dalrario.kwik.app.R;
import com.dalrario.kwik.app.fragment.BaseFragment;
import com.dalrario.kwik.app.fragment.BaseFragment3;
import com.dalrario.kwik.app.fragment.recycler.Refreshable;
import com.dalrario.kwik.app.fragment.tab.adapter.TabItem;
import com.dalrario.kwik.app.fragment.tab.adapter.TabPagerAdapter;
import com.dalrario.kwik.app.fragment.tab.widget.PagerSlidingTabStrip;
import com.dalrario.util.CollectionUtils;

import java.util.List;

public abstract class TabFragment extends BaseFragment3 implements Refreshable {
  /**
   * Last page reported by the page change listener; on the next selection it is used to find the
   * fragment being left.
   */
  public int currentPage;
  protected ViewPager viewPager;
  protected PagerSlidingTabStrip tabStrip;
  TabPagerAdapter pagerAdapter;
  /**
   * -1 means no position was requested before the view existed.
   */
  private int pendingPosition = -1;
  private String tabName;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(getLayoutId(), container, false);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    pagerAdapter = new TabPagerAdapter(getActivity(), getChildFragmentManager());
    viewPager = (ViewPager) view.findViewById(R.id.view_pager);
    viewPager.addOnPageChangeListener(createPageChangeListener());
    viewPager.setAdapter(pagerAdapter);

    List<TabItem> tabItems = createTabs();
    if (!CollectionUtils.isEmpty(tabItems)) {
      pagerAdapter.setTabs(tabItems);
      // With the adapter in place, getDefaultPosition skips its pendingPosition shortcut and
      // resolves by key. For pendingPosition 2 and no tabName, it looks up tab 2's key and returns
      // the first index with that key; an unknown key falls back to 0.
      currentPage = getDefaultPosition();
      viewPager.setCurrentItem(currentPage);
    }

    tabStrip = (PagerSlidingTabStrip) view.findViewById(R.id.tabs);
    tabStrip.setViewPager(viewPager);
  }

  protected abstract List<TabItem> createTabs();

  @Override
  public int getPageType() {
    return 1;
  }

  /**
   * 这个方法用来提供tab的布局ID
   */
  protected abstract int getLayoutId();

  @Override
  public void refresh() {
    final Fragment fragment = getCurrentFragment();
    if (fragment instanceof Refreshable) {
      ((Refreshable) fragment).refresh();
    }
  }

  private ViewPager.OnPageChangeListener createPageChangeListener() {
    return new ViewPager.SimpleOnPageChangeListener() {

      @Override
      public void onPageSelected(int position) {
        // The fragment being left is looked up from currentPage before it is overwritten.
        // getFragment returns only instantiated pages, so a page not yet created gets no
        // callbacks.
        Fragment prefragment = pagerAdapter.getFragment(currentPage);
        final boolean isFrg = prefragment instanceof BaseFragment;
        if (isFrg) {
          ((BaseFragment) prefragment).onPageUnselect();
        }

        if (isFrg) {
          ((BaseFragment) prefragment).onPageLeave();
        }


        if (currentPage != position) {
          currentPage = position;
        }
        Fragment nextFragment = pagerAdapter.getFragment(currentPage);
        if (nextFragment instanceof BaseFragment) {
          ((BaseFragment) nextFragment).onPageEnter(1);
        }
        if (nextFragment instanceof TabFragmentListener) {
          ((TabFragmentListener) nextFragment).onTabSelected();
        }
      }
    };
  }

  public void setOffscreenPageLimit(int limit) {
    this.viewPager.setOffscreenPageLimit(limit);
  }

  public void addPageChangeListener(ViewPager.OnPageChangeListener listener) {
    this.viewPager.addOnPageChangeListener(listener);
  }

  public String getTabTitle(int position) {
    return pagerAdapter.getTabTitle(position);
  }

  public int getTabPosition(String tabName) {
    return pagerAdapter.getTabPosition(tabName);
  }

  public PagerSlidingTabStrip.TabInfo getTabItem(int position) {
    return pagerAdapter.getTabInfo(position);
  }

  protected String getDefaultTabName() {
    return "";
  }

  private int getDefaultPosition() {
    // This shortcut applies only before onViewCreated, when there is no adapter to map a key to an
    // index; a tabName set at that point is not resolved and yields 0.
    if (pagerAdapter == null && TextUtils.isEmpty(tabName) && 0 <= pendingPosition) {
      return pendingPosition;
    }
    final String defaultTab = getCurrentTabName();
    if (defaultTab != null && pagerAdapter != null) {
      final int position = getTabPosition(defaultTab);
      if (position >= 0) {
        return position;
      }
    }

    return 0;
  }

  public void setPendingPosition(int pendingPosition) {
    this.pendingPosition = pendingPosition;
  }

  public String getCurrentTabName() {
    if (!TextUtils.isEmpty(tabName)) {
      return tabName;
    } else if (0 <= pendingPosition) {
      // Without an adapter the pending position cannot be turned into a key, so null is returned.
      return pagerAdapter == null ? null : getTabTitle(pendingPosition);
    } else {
      return getDefaultTabName();
    }
  }

  public void setTabName(String tabName) {
    this.tabName = tabName;
  }

  /**
   * if call on onCreateView, it may be wrong.
   */
  public int getCurrentPosition() {
    if (viewPager != null) {
      return viewPager.getCurrentItem();
    } else {
      return getDefaultPosition();
    }
  }

  public void setCurrentPosition(int position) {
    moveToPosition(position, false);
  }

  public void setCurrentTab(String tabName) {
    moveToTab(tabName, false);
  }

  public void moveToPosition(int position, boolean smooth) {
    // Before the view exists the request is stored, and onViewCreated applies it through
    // getDefaultPosition.
    if (viewPager == null) {
      pendingPosition = position;
    } else {
      viewPager.setCurrentItem(position, smooth);
    }
  }

  public void moveToTab(String tabName, boolean smooth) {
    if (viewPager == null) {
      this.tabName = tabName;
    } else {
      // A key that is not found gives -1, which is passed on to the pager as is.
      moveToPosition(pagerAdapter.getTabPosition(tabName), smooth);
    }
  }

  public Fragment getFragmentAt(int index) {
    return pagerAdapter == null ? null : pagerAdapter.getFragment(index);
  }

  public Fragment getCurrentFragment() {
    return getFragmentAt(getCurrentPosition());
  }

  public void setTabs(List<TabItem> tabs) {
    // Replaces the adapter instead of updating it. The view must exist, since viewPager and
    // tabStrip are used directly.
    pagerAdapter = new TabPagerAdapter(getActivity(), getChildFragmentManager());
    pagerAdapter.setTabs(tabs);
    viewPager.setAdapter(pagerAdapter);
    tabStrip.populateTabs();
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    // Saved so that onViewStateRestored can restore the selected page; -1 on restore means nothing was saved.
    outState.putInt("current_position", getCurrentPosition());
    super.onSaveInstanceState(outState);
  }

  @Override
  public void onViewStateRestored(Bundle savedInstanceState) {
    if (savedInstanceState != null) {
      int currentItem = savedInstanceState.getInt("current_position", -1);
      if (currentItem != -1) {
        // This runs after onViewCreated, so viewPager exists and the saved page is applied
        // directly, overriding the default chosen there.
        setCurrentPosition(currentItem);
      }
    }

    super.onViewStateRestored(savedInstanceState);
  }
}
