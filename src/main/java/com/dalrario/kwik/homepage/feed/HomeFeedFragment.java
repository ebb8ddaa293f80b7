/*
 * Base fragment for home feed lists that wires a page list, its HomeFeedAdapter and a chain of
 * interceptors into the recycler screen. Across recreation it keeps the page list and the
 * adapter's real-show recorder as live objects in PageStateStore under getStateKey(), writing only
 * the key into the bundle. On restore, when the bundle matches, it rewires the stored list to this
 * fragment and its adapter, puts back the recorder and refills the adapter. It also reports
 * non-cache pull-down and pull-up loads, scrolls to top and reloads on tab reselect or refresh
 * events, and posts recycler scroll states on the bus.
 */
package com.dalrario.kwik.homepage.feed;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dalrario.bugly.Bugly;
import com.dalrario.kwik.app.Activities;
import com.dalrario.kwik.app.fragment.recycler.BaseRecyclerFragment;
import com.dalrario.kwik.app.fragment.recycler.adapter.BaseRecyclerAdapter;
import com.dalrario.kwik.app.fragment.recycler.interceptor.HeaderInterceptor2;
import com.dalrario.kwik.app.fragment.recycler.interceptor.Interceptor;
import com.dalrario.kwik.app.fragment.recycler.interceptor.NoDataInterceptor;
import com.dalrario.kwik.app.fragment.recycler.interceptor.PageLoadInterceptor;
import com.dalrario.kwik.app.fragment.recycler.interceptor.TabInterceptor;
import com.dalrario.kwik.app.fragment.recycler.interceptor.TipsInterceptor;
import com.dalrario.kwik.app.fragment.recycler.datasource.DataSource;
import com.dalrario.kwik.app.fragment.tab.pager.TabUtil;
import com.dalrario.kwik.events.ScrollStateEvent;
import com.dalrario.kwik.events.TabReselectEvent;
import com.dalrario.kwik.feed.BaseFeedPresenter;
import com.dalrario.kwik.homepage.feed.hot.event.RefreshEvent;
import com.dalrario.kwik.homepage.feed.pagestate.PageListInterceptor;
import com.dalrario.kwik.homepage.feed.pagestate.PageStateStore;
import com.dalrario.kwik.homepage.feed.selection.RealShowFeedRecorder;
import com.dalrario.kwik.homepage.feed.support.state.StatefulPage;
import com.dalrario.kwik.homepage.feed.util2.RemoveItemListener;
import com.dalrario.kwik.homepage.language.locale.LanguageSelectInterceptor;
import com.dalrario.kwik.log.builder.event.LogReporter;
import com.dalrario.kwik.log.builder.event.ReportBuilder;
import com.dalrario.networking.page.PageList;
import com.dalrario.util.CollectionUtils;
import com.dalrario.util.ThreadUtils3;
import com.dalrario.util.ToolbarSizes;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class HomeFeedFragment<T> extends BaseRecyclerFragment<T> implements StatefulPage {

  @Override
  public int getPageType() {
    return 2;
  }

  @Override
  public BaseRecyclerAdapter getAdapter2() {
    // Routed through getFeedAdapter so callers get the HomeFeedAdapter; getFeedAdapter calls
    // super.getAdapter2, so this does not recurse.
    return getFeedAdapter();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    Log.i("HomeFeedFragment", "onCreateView = " + getStateKey());
    return super.onCreateView(inflater, container, savedInstanceState);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // onViewCreated runs again each time the view is recreated while the fragment lives, and
    // EventBus throws when an object is registered twice; the only unregister is in onDestroy.
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    }
    Log.i("HomeFeedFragment", "onViewCreated = " + getStateKey());
    setupRefreshOffset();

    getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override
      public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // Each scroll state change of this list is posted as a ScrollStateEvent carrying the
        // RecyclerView scroll state value.
        EventBus.getDefault().post(new ScrollStateEvent(newState));
      }
    });
  }

  private void setupRefreshOffset() {
    // Both offsets are read from the current activity: the refresh indicator starts at the status
    // bar offset and ends at the header height.
    int top = ToolbarSizes.getStatusBarOffset(Activities.getCurrent());
    int bottom = ToolbarSizes.getHeaderHeight(Activities.getCurrent());
    getRefreshLayout().setProgressViewOffset(false, top, bottom);
  }

  @Override
  protected List<Interceptor> createInterceptors(Bundle savedInstanceState) {
    // A new list is built on each call; PageListInterceptor alone receives savedInstanceState, and
    // LanguageSelectInterceptor alone is built without this fragment.
    List<Interceptor> interceptors = new ArrayList<>();
    interceptors.add(new PageListInterceptor(savedInstanceState, this));
    interceptors.add(new LanguageSelectInterceptor());
    interceptors.add(new PageLoadInterceptor(this));
    interceptors.add(new NoDataInterceptor(this));
    interceptors.add(new HeaderInterceptor2(this));
    interceptors.add(new TabInterceptor(this));
    interceptors.add(new TipsInterceptor(this));
    return interceptors;
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // The key written here is what isRestorable looks for on restore, pairing the bundle with the
    // map kept in PageStateStore.
    outState.putString("state", getStateKey());
    // saveState puts object references to the page loader and recorder into this map, not bundle
    // data.
    Map<String, Object> map = PageStateStore.createPageState(getStateKey());
    saveState(map);
    Log.i("HomeFeedFragment", "onSaveInstanceState = " + getStateKey());
  }

  @Override
  public void onViewStateRestored(Bundle savedInstanceState) {
    super.onViewStateRestored(savedInstanceState);
    // On a match, restoreState ignores the map passed in and reads each value from PageStateStore
    // by the same key.
    if (PageStateStore.isRestorable(savedInstanceState, getStateKey())) {
      restoreState(PageStateStore.getPageState(getStateKey()));
    }
    Log.i("HomeFeedFragment", "onViewStateRestored = " + getStateKey());
  }

  @Override
  public void saveState(Map<String, Object> map) {
    // Both values are stored only when a page loader exists; restorePageList handles a missing
    // list by creating a new one.
    if (getPageLoader() != null) {
      map.put("pageList", getPageLoader());
      map.put("realShowRecorder", getFeedAdapter().getRealShowRecorder());
    }
  }

  @Override
  public void restoreState(Map<String, Object> map) {
    // The page list has to be restored first, because restoreAdapter fills the adapter from
    // pageLoader's items.
    restorePageList();
    restoreAdapter();
  }

  private void restorePageList() {
    // The current loader is unregistered before being replaced so the bus stops delivering to a
    // list this fragment no longer holds.
    if (pageLoader != null) {
      EventBus.getDefault().unregister(pageLoader);
    }
    pageLoader = (PageList<?, T>) PageStateStore.getPageValue(getStateKey(), "pageList");
    // When the store has no list, a fresh loader is created and the null is sent to the crash
    // reporter as a caught exception rather than failing the restore.
    if (pageLoader == null) {
      pageLoader = createPageLoader();
      Bugly.postCaughtException(new NullPointerException("get a null PageList when restorePageList"));
    }
    // The stored list is wired to this fragment: this is added as a callback, and a DataSource
    // list gets a RemoveItemListener bound to the current adapter.
    pageLoader.addCallback(this);
    if (pageLoader instanceof DataSource) {
      ((DataSource) pageLoader).setCallback(new RemoveItemListener(getFeedAdapter()));
    }
    if (!EventBus.getDefault().isRegistered(pageLoader)) {
      EventBus.getDefault().register(pageLoader);
    }
  }

  private void restoreAdapter() {
    // A missing recorder is reported but not fatal; the adapter keeps the recorder it already has,
    // so feeds shown before may be reported again.
    RealShowFeedRecorder recorder = (RealShowFeedRecorder) PageStateStore.getPageValue(getStateKey(), "realShowRecorder");
    if (recorder != null) {
      getFeedAdapter().setRealShowRecorder(recorder);
    }else {
      Bugly.postCaughtException(new NullPointerException("get a null RealShowFeedRecorder when restoreAdapter"));
    }

    // setTabs also hands the restored items to the recorder's retainOnly, and the full redraw
    // shows them without a load.
    getFeedAdapter().setTabs(pageLoader.getItems());
    getFeedAdapter().notifyDataSetChanged();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
  }

  /**
   * 上报下拉刷新与上拉加载事件
   *
   * @param firstPage 是否是第一页
   */
  @Override
  public void onFinishLoading(boolean firstPage, boolean fromCache) {
    super.onFinishLoading(firstPage, fromCache);

    reportPullEvent(firstPage, fromCache);
  }

  private void reportPullEvent(boolean firstPage, boolean fromCache) {
    // Only BaseFeedPresenter loaders are reported, and only when the adapter has items and the
    // page did not come from cache.
    if (!(getPageLoader() instanceof BaseFeedPresenter)) {
      return;
    }

    if (getFeedAdapter().getItemCount() <= 0 || fromCache) {
      return;
    }

    int type;
    String subType;
    // A first page gives type 8 with pull_down, any later page type 9 with pull_up; target and
    // page id are the same for both.
    if (firstPage) {
      type = 8;
      subType = "pull_down";
    } else {
      type = 9;
      subType = "pull_up";
    }

    ReportBuilder reportBuilder = LogReporter.getInstance().type(type)
            .target(285)
            .params(subType)
            .pageId(801);

    // The page url is added only when a tag_id argument exists; Locale.ENGLISH keeps %d as ASCII
    // digits whatever the device locale, so tag 12 gives a url ending in /12.
    if (getArguments() != null && getArguments().containsKey("tag_id")) {
      int tagId = getArguments().getInt("tag_id");
      reportBuilder.setPageUrl(String.format(Locale.ENGLISH, "ks://hot//single_feed/%d", tagId));
    }
    reportBuilder.report();
  }

  @Override
  protected int getTopShadowOffset() {
    return ToolbarSizes.getToolbarHeight(Activities.getCurrent());
  }

  public HomeFeedAdapter<T> getFeedAdapter() {
    // Unchecked cast: if the base's adapter is not a HomeFeedAdapter this throws
    // ClassCastException.
    return (HomeFeedAdapter<T>) super.getAdapter2();
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(TabReselectEvent event) {
    if (TabUtil.isActiveTab(this)) {
      // Only the active tab responds; the scroll and reload run 500 ms later, which is why
      // scrollToTopAndRefresh first checks that the activity is still alive.
      ThreadUtils3.postDelayed(this::scrollToTopAndRefresh, 500L);
    }
  }

  private void scrollToTopAndRefresh() {
    if (getActivity() == null || getActivity().isFinishing()) {
      return;
    }

    getRecyclerView().scrollToPosition(0);
    startLoading();
  }

  /**
   * Priority 1 delivers this event ahead of default-priority subscribers in the same posting
   * thread.
   */
  @Subscribe(threadMode = ThreadMode.MAIN, priority = 1)
  public void onEvent(RefreshEvent event) {
    PageList<?, T> pageList = getPageLoader();
    // Only an empty list on an inactive tab is skipped: a tab with items reloads even when
    // inactive, and the active tab reloads even when empty.
    if (CollectionUtils.isEmpty(pageList.getItems()) && !TabUtil.isActiveTab(this)) {
      return;
    }
    if (pageList instanceof PrefetchFeedPageList) {
      ((PrefetchFeedPageList) pageList).reset();
    }
    getRecyclerView().scrollToPosition(0);
    startLoading();
  }

}
