/*
 * Hosts the search result tabs: an "all" tab first, then one tab for each recognised entry of
 * SearchTags.getSearchTags(). It forwards the current search parameters to whichever tab fragment
 * is showing. onSearchLog stores source, query, searchType and channel and calls onSearchStat on
 * the current fragment. onPageSelected does the same for the newly selected page, and
 * SearchTabItem does it for a current page whose fragment is created after the parameters arrived.
 * The fragment registers with EventBus in onViewCreated and unregisters in onDestroyView, and it
 * hands each SearchQueryEvent with a non-empty query to moveToTab.
 */
package com.dalrario.kwik.search.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.dalrario.kwik.app.fragment.tab.TabFragment;
import com.dalrario.kwik.app.fragment.tab.adapter.TabItem;
import com.dalrario.kwik.app.fragment.tab.widget.PagerSlidingTabStrip;
import com.dalrario.kwik.search.R;
import com.dalrario.kwik.search.callback.SearchLogCallback;
import com.dalrario.kwik.search.callback.SearchStatCallback;
import com.dalrario.kwik.search.music.MusicSearchFragment;
import com.dalrario.kwik.search.result.SearchAllFragment;
import com.dalrario.kwik.search.tag.TagSearchFragment;
import com.dalrario.kwik.search.user.UserSearchFragment;
import com.dalrario.kwik.search.video.VideoSearchFragment;
import com.dalrario.kwik.search.log.SearchLogReporter;
import com.dalrario.kwik.search.model.SearchQueryEvent;
import com.dalrario.kwik.search.tags.SearchTags;
import com.dalrario.kwik.util.ResourceUtils;
import com.dalrario.util.DensityUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SearchTabFragment extends TabFragment implements ViewPager.OnPageChangeListener, SearchLogCallback {
  private String source;

  private String query;

  private int searchType;

  private String channel;

  private final class SearchTabItem extends TabItem {
    SearchTabItem(PagerSlidingTabStrip.TabInfo tabInfo, Class fragmentClass, Bundle args) {
      super(tabInfo, fragmentClass, args);
    }

    @Override
    public void onFragmentCreated(int position, Fragment fragment) {
      super.onFragmentCreated(position, fragment);
      // Covers a search stored before this page's fragment existed; the parameters go only to the
      // current page and only when the query is non-empty.
      if (SearchTabFragment.this.getCurrentPosition() == position && !TextUtils.isEmpty(SearchTabFragment.this.query) && fragment instanceof SearchStatCallback)
        ((SearchStatCallback)fragment).onSearchStat(SearchTabFragment.this.query, SearchTabFragment.this.channel, SearchTabFragment.this.searchType, SearchTabFragment.this.source); 
    }
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    this.tabStrip.setMode(0);
    addPageChangeListener((ViewPager.OnPageChangeListener) this);
    setOffscreenPageLimit(4);
    // Applied when the view is created and again each time the fragment is shown through
    // onHiddenChanged.
    selectTabFromArguments();
    this.tabStrip.setGravity(Gravity.CENTER);
    this.tabStrip.setTabSpaceMargin(DensityUtils.dpToPx(10.0F));
    // Paired with the unregister in onDestroyView, so each created view registers once.
    EventBus.getDefault().register(this);
  }

  @Override
  public void onHiddenChanged(boolean hidden) {
    super.onHiddenChanged(hidden);
    if (!hidden)
      selectTabFromArguments(); 
  }

  void selectTabFromArguments() {
    Bundle bundle = getArguments();
    if (bundle != null) {
      String tabId = bundle.getString("select_tab_id");
      if (!TextUtils.isEmpty(tabId)) {
        setCurrentTab(tabId);
        // Removing the key makes the requested tab apply once, so showing the fragment again does
        // not force that tab back unless new arguments set it.
        bundle.remove("select_tab_id");
      } 
    } 
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    EventBus.getDefault().unregister(this);
  }

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_search_result;
  }

  @Override
  public List<TabItem> createTabs() {
    List<TabItem> list = new ArrayList<>();
    // The all tab always comes first; the others follow the order of SearchTags.getSearchTags().
    list.add(new SearchTabItem(createTab(R.string.all), SearchAllFragment.class, null));
    addTabs(list, SearchTags.getSearchTags());
    return list;
  }

  private PagerSlidingTabStrip.TabInfo createTab(int resId) {
    return new PagerSlidingTabStrip.TabInfo(getString(resId), ResourceUtils.getFormattedString(resId, new Object[0]));
  }

  private void addTabs(List<TabItem> tabs, List<String> tags) {
    // Empty and unrecognised tags add no tab, and a tag listed twice adds two tabs; "photo" maps
    // to the video tab.
    for (String tag : tags) {
      if (TextUtils.isEmpty(tag))
        continue; 
      switch (tag) {
        case "tag":
          tabs.add(new SearchTabItem(createTab(R.string.hash_tag), TagSearchFragment.class, null));
          break;
        case "user":
          tabs.add(new SearchTabItem(createTab(R.string.user), UserSearchFragment.class, null));
          break;
        case "music":
          tabs.add(new SearchTabItem(createTab(R.string.music), MusicSearchFragment.class, null));
          break;
        case "photo":
          tabs.add(new SearchTabItem(createTab(R.string.video), VideoSearchFragment.class, null));
          break;
        default:
          break;
      } 
    } 
  }

  @Override
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

  @Override
  public void onPageSelected(int position) {
    // Re-sends the stored parameters to the page that is now current, even before any search has
    // been made, then reports the position.
    onSearchLog(this.query, this.channel, this.searchType, this.source);
    SearchLogReporter.reportTabByPosition(position);
  }

  @Override
  public void onPageScrollStateChanged(int state) {}

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(SearchQueryEvent event) {
    if (event == null)
      return; 
    String newQuery = event.query;
    if (TextUtils.isEmpty(newQuery))
      return; 
    // Null events and events with an empty query are ignored.
    moveToTab(newQuery, true);
  }

  @Override
  public void onSearchLog(String query, String channel, int searchType, String source) {
    this.source = source;
    this.query = query;
    this.searchType = searchType;
    this.channel = channel;
    Fragment fragment = getCurrentFragment();
    if (fragment instanceof SearchStatCallback)
      ((SearchStatCallback)fragment).onSearchStat(query, channel, searchType, source); 
  }
}
