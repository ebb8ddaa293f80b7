/*
 * Supplies the pages of a ViewPager as fragments created from a list of TabItem, keeping each
 * page's fragment, arguments and saved state in sparse arrays keyed by pager position.
 * instantiateItem and destroyItem only queue adds and removes on one shared transaction, and
 * finishUpdate commits and executes it. A destroyed page's state is saved and reapplied when the
 * page is recreated. setPrimaryItem gives the menu and visibility hint to the shown page alone,
 * and saveState and restoreState carry saved states and added fragments across recreation.
 */
package com.dalrario.kwik.app.fragment.tab.adapter;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.PagerAdapter;

import com.dalrario.kwik.app.fragment.tab.widget.PagerSlidingTabStrip;
import com.dalrario.kwik.log.Trackable;
import com.dalrario.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class TabPagerAdapter extends PagerAdapter implements PagerSlidingTabStrip.TabInfo.TabInfoListener, Trackable {
  private final List<TabItem> tabs = new ArrayList<>();
  /**
   * Holds only the pages currently instantiated; an entry is removed when its page is destroyed.
   */
  private final SparseArray<Fragment> activeFragments = new SparseArray<>();
  private final SparseArray<Fragment.SavedState> savedStates = new SparseArray<>();
  /**
   * Arguments are stored by position when tabs are added, so createFragment reads them by index
   * rather than from the TabItem.
   */
  private final SparseArray<Bundle> savedArgs = new SparseArray<>();
  private final Context context;
  private final FragmentManager fragmentManager;
  private FragmentTransaction fragmentTransaction;
  private Fragment currentFragment;
  private int currentPosition;

  @Override
  public Object instantiateItem(ViewGroup container, int position) {
    return instantiateFragment(container, position);
  }

  public TabPagerAdapter(Context context, FragmentManager fragmentManager) {
    this.fragmentManager = fragmentManager;
    this.context = context;
  }

  public Fragment getFragment(int position) {
    return activeFragments.get(position);
  }

  public void setTabs(List<TabItem> tabItems) {
    tabs.clear();
    addTabs(tabItems);
  }

  public void addTabs(List<TabItem> tabItems) {
    if (CollectionUtils.isEmpty(tabItems)) {
      notifyDataSetChanged();
    } else {
      // New arguments are keyed after the existing tabs: with 2 tabs present and 3 added, they go
      // to positions 2, 3 and 4.
      int start = tabs.size();
      int count = tabItems.size() + start;
      for (int position = start; position < count; position++) {
        TabItem item = tabItems.get(position - start);
        savedArgs.put(position, item.getArguments());
      }
      tabs.addAll(tabItems);
      notifyDataSetChanged();
    }
  }

  @Override
  public int getCount() {
    return tabs.size();
  }

  @Override
  public void startUpdate(ViewGroup container) {
  }

  private Fragment createFragment(int position) {
    Fragment fragment = Fragment.instantiate(context, tabs.get(position).getFragmentClass().getName(),
        savedArgs.get(position));
    return fragment;
  }

  public Fragment instantiateFragment(ViewGroup container, int position) {
    Fragment fragment = activeFragments.get(position);
    // An existing fragment is returned without a new add, so an active position is not added
    // again.
    if (fragment != null) {
      return fragment;
    }

    fragment = createFragment(position);
    TabItem item = tabs.get(position);
    item.onFragmentCreated(position, fragment);

    activeFragments.put(position, fragment);
    Fragment.SavedState savedState = savedStates.get(position);
    if (savedState != null) {
      // The initial state has to be set before the fragment is added, which the queued transaction
      // does later.
      fragment.setInitialSavedState(savedState);
    }

    // The page stays hidden until setPrimaryItem picks it as the shown one.
    fragment.setMenuVisibility(false);
    fragment.setUserVisibleHint(false);

    // One transaction is shared across all instantiate and destroy calls until finishUpdate
    // commits it.
    if (fragmentTransaction == null) {
      fragmentTransaction = fragmentManager.beginTransaction();
    }

    fragmentTransaction.add(container.getId(), fragment);

    return fragment;
  }

  @Override
  public void destroyItem(ViewGroup container, int position, Object object) {
    Fragment fragment = (Fragment) object;

    // State is taken while the fragment is still added, before the queued remove runs, so a later
    // instantiateFragment at this position can restore it.
    savedStates.put(position, fragmentManager.saveFragmentInstanceState(fragment));
    activeFragments.remove(position);

    if (fragmentTransaction == null) {
      fragmentTransaction = fragmentManager.beginTransaction();
    }

    fragmentTransaction.remove(fragment);

  }

  @Override
  public void setPrimaryItem(ViewGroup container, int position, Object object) {
    Fragment fragment = (Fragment) object;

    // The same object as before means no change. Otherwise the previous page loses the menu and
    // hint and the new one gains them.
    if (fragment != currentFragment) {
      if (currentFragment != null) {
        currentFragment.setMenuVisibility(false);
        currentFragment.setUserVisibleHint(false);
      }

      if (fragment != null) {
        fragment.setMenuVisibility(true);
        fragment.setUserVisibleHint(true);
      }

      currentFragment = fragment;
      currentPosition = position;
    }
  }

  @Override
  public void finishUpdate(ViewGroup container) {
    if (fragmentTransaction != null) {
      // Committing with state loss allowed keeps a pager update after the host saved its state
      // from throwing. Executing pending transactions applies the queued adds and removes before
      // the pager continues.
      fragmentTransaction.commitAllowingStateLoss();
      fragmentTransaction = null;
      fragmentManager.executePendingTransactions();
    }
  }

  @Override
  public boolean isViewFromObject(View view, Object object) {
    return ((Fragment) object).getView() == view;
  }

  @Override
  public PagerSlidingTabStrip.TabInfo getTabInfo(int position) {
    if (tabs.isEmpty()) {
      return null;
    }

    if (position >= 0 && position < tabs.size()) {
      return tabs.get(position).getTabInfo();
    }
    return null;
  }

  public int getTabPosition(String title) {
    // Returns the index of the first tab whose key equals title, so duplicate keys resolve to the
    // lowest index; a null or empty title, or no match, gives -1.
    if (tabs != null) {
      if (!TextUtils.isEmpty(title)) {
        for (int i = 0; i < tabs.size(); i++) {
          TabItem tabItem = tabs.get(i);
          if (tabItem != null && tabItem.getTabInfo() != null) {
            if (title.equals(tabItem.getTabInfo().getKey())) {
              return i;
            }
          }
        }
      }
    }

    return -1;
  }

  public String getTabTitle(int position) {
    PagerSlidingTabStrip.TabInfo tabInfo = getTabInfo(position);
    // Gives an empty string, never null, when the position is out of range or the key is missing.
    return tabInfo != null && tabInfo.getKey() != null ? tabInfo.getKey() : "";
  }

  @Override
  public Fragment getCurrentFragment() {
    return currentFragment;
  }

  @Override
  public Parcelable saveState() {
    Bundle state = null;
    // Returns null when there are neither saved states nor added fragments.
    if (savedStates.size() > 0) {
      state = new Bundle();
      state.putSparseParcelableArray("states", savedStates);
    }

    // Only added fragments are stored, under keys "f" plus position; restoreState
    // parses those keys back.
    for (int i = 0; i < activeFragments.size(); i++) {
      // keys of activeFragments are pager positions, not list indexes
      int position = activeFragments.keyAt(i);
      Fragment f = activeFragments.valueAt(i);
      if (f != null && f.isAdded()) {
        if (state == null) {
          state = new Bundle();
        }
        String key = "f" + position;
        fragmentManager.putFragment(state, key, f);
      }
    }

    return state;
  }

  @Override
  public void restoreState(Parcelable state, ClassLoader loader) {
    if (state != null) {
      Bundle bundle = (Bundle) state;
      bundle.setClassLoader(loader);

      SparseArray<Fragment.SavedState> savedStates = bundle.getSparseParcelableArray("states");
      // Existing entries are replaced, not merged.
      this.savedStates.clear();
      if (savedStates != null) {
        for (int i = 0; i < savedStates.size(); i++) {
          int position = savedStates.keyAt(i);
          Fragment.SavedState saveState = savedStates.valueAt(i);
          this.savedStates.put(position, saveState);
        }
      }

      activeFragments.clear();
      for (String key : bundle.keySet()) {
        if (key.startsWith("f")) {
          // Strips every f from the key, so "f3" gives 3; the "states" entry does not start with f
          // and is skipped.
          int position = Integer.parseInt(key.replace("f", ""));
          Fragment f = fragmentManager.getFragment(bundle, key);
          if (f != null) {
            // Restored fragments start with the menu hidden; setPrimaryItem shows it only on the
            // primary page.
            f.setMenuVisibility(false);
            activeFragments.put(position, f);
          }
        }
      }
    }
  }
}
