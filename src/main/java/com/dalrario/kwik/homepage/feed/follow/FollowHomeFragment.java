/*
 * Shows the follow feed tab: it loads feeds through a FollowFeedFragment page request, builds a
 * fixed interceptor chain and a FeedItemAdapter, and lays a publish panel and an optional daily
 * selection panel over the list. A feed the user just published is inserted at the top and also
 * kept in localFeeds. When the next page arrives, onFinishLoading first reconciles those local
 * feeds against the loaded items by photo id. Work that must wait for the tab to be current goes
 * into pendingTasks, through execute or the delayed refresh. That work is drained from onStart,
 * onResume and onTabSelected once the tab is active. EventBus events for login, logout, feed
 * deletion and refresh requests clear, reload or refresh the list.
 */
package com.dalrario.kwik.homepage.feed.follow;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.dalrario.kwik.HomePreferences;
import com.dalrario.kwik.app.Activities;
import com.dalrario.kwik.app.fragment.recycler.adapter.BaseRecyclerAdapter;
import com.dalrario.kwik.app.fragment.recycler.interceptor.Interceptor;
import com.dalrario.kwik.app.fragment.recycler.interceptor.NoDataInterceptor;
import com.dalrario.kwik.app.fragment.recycler.interceptor.PageLoadInterceptor;
import com.dalrario.kwik.app.fragment.recycler.interceptor.HeaderInterceptor2;
import com.dalrario.kwik.app.fragment.recycler.interceptor.TabInterceptor;
import com.dalrario.kwik.app.fragment.recycler.interceptor.TipsInterceptor;
import com.dalrario.kwik.app.fragment.recycler.tips.EmptyTipsFactory;
import com.dalrario.kwik.app.fragment.tab.pager.TabUtil;
import com.dalrario.kwik.holder.LoginFinishedEvent;
import com.dalrario.kwik.holder.LogoutFinishedEvent;
import com.dalrario.kwik.holder.FeedUpdateEvent;
import com.dalrario.kwik.event.RefreshRequestEvent;
import com.dalrario.kwik.badge.BadgeInfo;
import com.dalrario.kwik.badge.BadgeManager;
import com.dalrario.kwik.experiment.ExperimentFlags;
import com.dalrario.kwik.homepage.R;
import com.dalrario.kwik.homepage.feed.api.FeedApi;
import com.dalrario.kwik.homepage.feed.grid.FeedItemAdapter;
import com.dalrario.kwik.homepage.feed.HomeFeedFragment;
import com.dalrario.kwik.homepage.feed.follow.dailyselection.DailySelectionView;
import com.dalrario.kwik.homepage.feed.follow.feed.FollowFeedFragment;
import com.dalrario.kwik.homepage.feed.follow.intercept.FollowInterceptor;
import com.dalrario.kwik.homepage.feed.follow.intercept.RunnableDispatcher;
import com.dalrario.kwik.homepage.feed.follow.tips.RecommendUsersTips;
import com.dalrario.kwik.homepage.feed.pagestate.PageListInterceptor;
import com.dalrario.kwik.homepage.feed.dislike.FeedReduceController;
import com.dalrario.kwik.homepage.publish.adapter.PublishCallerContext;
import com.dalrario.kwik.homepage.publish.presenter.PublishPresenter;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.model.Me;
import com.dalrario.kwik.model.response.DailyRecommendResponse;
import com.dalrario.kwik.publish.upload.WifiRetryUploadManager;
import com.dalrario.kwik.util.RelativeTimeUtil;
import com.dalrario.networking.page.PageList;
import com.dalrario.networking.page.PageRequest;
import com.dalrario.retrofit.function.ResponseMapFunction;
import com.dalrario.retrofit.utils.RetrofitSchedulers;
import com.dalrario.util.CollectionUtils;
import com.dalrario.util.ThreadUtils3;
import com.dalrario.util.ToolbarSizes;
import com.dalrario.util.ViewMeasureUtils;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FollowHomeFragment extends HomeFeedFragment<Feed> implements RunnableDispatcher {

  /**
   * Published feeds not yet matched in a loaded page; a copy-on-write list, so the loops in
   * removeDuplicateFeeds and removeFeed can remove entries while iterating without a
   * ConcurrentModificationException.
   */
  private final CopyOnWriteArrayList<Feed> localFeeds = new CopyOnWriteArrayList<>();
  /**
   * Deferred work from execute and scheduleDelayedRefresh, run in insertion order and then cleared
   * by runPendingTasks.
   */
  private final List<Runnable> pendingTasks = new ArrayList<>();

  private PublishPresenter publishPresenter;
  private DailySelectionView dailySelectionView;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_follow_home, container, false);
  }

  @Override
  protected PageList createPageLoader() {
    return createPageRequest();
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    setupPublishContainer(view);
    setupDailySelection(view);
    // The presenter binds to the inflated view and routes each successful publish to
    // onFeedPublished.
    publishPresenter = new PublishPresenter();
    publishPresenter.bind(view);
    publishPresenter.setModel(null, new PublishCallerContext(this));
    publishPresenter.setSuccessListener(FollowHomeFragment.this::onFeedPublished);
    // Registered here and unregistered in onDestroyView, so registrations stay paired per created
    // view.
    EventBus.getDefault().register(getTipsHelper());
  }

  private void onFeedPublished(Feed feed) {
    // Scrolling first makes the inserted feed visible at the top; the delayed refresh later
    // reloads so a server page can confirm it.
    recyclerView.scrollToPosition(0);
    prependFeed(feed);
    scheduleDelayedRefresh();
  }

  @Override
  public void onResume() {
    super.onResume();
    runPendingTasks();
  }

  // Selecting this tab makes it current, so tasks queued while it was hidden run now.
  @Override
  public void onTabSelected() {
    super.onTabSelected();
    runPendingTasks();
  }

  private void runPendingTasks() {
    // When this is not the active tab, tasks stay queued and a later call from onStart, onResume
    // or onTabSelected retries.
    if (!TabUtil.isActiveTab(this)) {
      return;
    }

    for (Runnable r : pendingTasks) {
      r.run();
    }

    // Clearing after the loop means each queued task runs once.
    pendingTasks.clear();
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();

    // publishPresenter is assigned in onViewCreated, so this relies on that having run for the
    // same view.
    publishPresenter.destroy();
    EventBus.getDefault().unregister(getTipsHelper());
  }

  /**
   * Page request handed out by createPageLoader; overriding it changes where the feeds come from.
   */
  protected PageRequest<?, Feed> createPageRequest() {
    return new FollowFeedFragment();
  }

  @Override
  protected EmptyTipsFactory createTipsHelper() {
    return new RecommendUsersTips(this);
  }

  private void setupPublishContainer(View view) {
    View publishContainer = view.findViewById(R.id.publish_container);

    // The publish panel's top margin becomes the current activity's toolbar height so it sits
    // below the toolbar; the other three margins are set to 0.
    int toolbarHeight = ToolbarSizes.getToolbarHeight(Activities.getCurrent());
    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) publishContainer.getLayoutParams();
    params.setMargins(0, toolbarHeight, 0, 0);
  }

  private void setupDailySelection(View view) {
    dailySelectionView = view.findViewById(R.id.daily_selection_view);

    // When the panel should not show, it is hidden and neither the fetch nor the scroll listener
    // is set up.
    if (!shouldShowDailySelection()) {
      dailySelectionView.setVisibility(View.GONE);
      return;
    }

    // Dismissing hides the panel, stores the dismiss time and removes badge slot 4, so the panel
    // stays away for the rest of that day.
    dailySelectionView.setOnDismissListener(new DailySelectionView.DismissListener() {
      @Override
      public void onDismiss(DailySelectionView view) {
        hideDailySelection();
        clearDailyCount();
      }
    });

    // Stays hidden until the recommendations are loaded and measured.
    dailySelectionView.setVisibility(View.GONE);
    // The fetch is asynchronous and its result is delivered on the main thread; on error the panel
    // is hidden, which also stamps the dismiss time.
    FeedApi.getDailySelectionApi()
        .fetchCategories()
        .map(new ResponseMapFunction<>())
        .observeOn(RetrofitSchedulers.mainThread)
        .subscribe(new Consumer<DailyRecommendResponse>() {
          @Override
          public void accept(final DailyRecommendResponse response) {
            BadgeManager.getInstance().updateBadge(new BadgeInfo(4));
            dailySelectionView.setData(response.mDailyRecommends);
            // Invisible rather than gone so the panel is laid out and gets a height.
            dailySelectionView.setVisibility(View.INVISIBLE);
            // Showing waits for measurement because showDailySelection reads the panel's height to
            // offset the list.
            ViewMeasureUtils.runWhenMeasured(dailySelectionView, new Runnable() {
              @Override
              public void run() {
                showDailySelection();
              }
            });
          }
        }, new Consumer<Throwable>() {
          @Override
          public void accept(Throwable throwable) {
            hideDailySelection();
          }
        });

    // Any change of the list's scroll state asks the panel to dismiss.
    recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override
      public void onScrollStateChanged(RecyclerView view, int newState) {
        super.onScrollStateChanged(view, newState);

        dailySelectionView.dismiss();
      }
    });
  }

  private boolean shouldShowDailySelection() {
    // Shows only with the experiment flag on and no dismissal on the same day as now; e.g. a
    // dismiss time stored yesterday makes isSameDay false, so the panel shows.
    if (!ExperimentFlags.isDailySelectionGuideShown()) {
      return false;
    }

    return !RelativeTimeUtil.isSameDay(System.currentTimeMillis(),
        HomePreferences.getDailySelectionDismissTime());
  }

  /**
   * The panel's top margin becomes the toolbar height, and the refresh layout's top margin becomes
   * the panel's measured height; e.g. a 240-pixel panel moves the list down 240 pixels.
   */
  private void showDailySelection() {
    dailySelectionView.setVisibility(View.VISIBLE);
    int toolbarHeight = ToolbarSizes.getToolbarHeight(Activities.getCurrent());
    FrameLayout.LayoutParams params =
        (FrameLayout.LayoutParams) dailySelectionView.getLayoutParams();
    params.setMargins(params.leftMargin, toolbarHeight, params.rightMargin, params.bottomMargin);
    dailySelectionView.requestLayout();
    int height = dailySelectionView.getHeight();

    // Push the list below the daily selection panel.
    ViewGroup.MarginLayoutParams params2 =
        (ViewGroup.MarginLayoutParams) getRefreshLayout().getLayoutParams();
    params2.setMargins(params2.leftMargin, height, params2.rightMargin, params2.bottomMargin);
    getRefreshLayout().requestLayout();
  }

  /**
   * Resets the list's top margin to 0 and records now as the dismiss time that
   * shouldShowDailySelection compares against; this runs on dismiss, on fetch error and in onStop.
   */
  private void hideDailySelection() {
    dailySelectionView.setVisibility(View.GONE);
    ViewGroup.MarginLayoutParams params =
        (ViewGroup.MarginLayoutParams) getRefreshLayout().getLayoutParams();
    params.setMargins(params.leftMargin, 0, params.rightMargin, params.bottomMargin);
    HomePreferences.setDailySelectionDismissTime(System.currentTimeMillis());
  }

  @Override
  protected List<Interceptor> createInterceptors(final Bundle savedInstanceState) {
    // The interceptors are returned in this fixed order, and each gets this fragment.
    List<Interceptor> presenters = new ArrayList<>();
    presenters.add(new FollowInterceptor(this));
    presenters.add(new PageListInterceptor(savedInstanceState, this));
    presenters.add(new PageLoadInterceptor(this));
    presenters.add(new NoDataInterceptor(this));
    presenters.add(new HeaderInterceptor2(this));
    presenters.add(new TabInterceptor(this));
    presenters.add(new TipsInterceptor(this));

    return presenters;
  }

  @Override
  protected BaseRecyclerAdapter createAdapter() {
    // The adapter gets 3, this tab's page type 16 and a FeedReduceController; extra key 1 carries
    // the tag_id argument, which Bundle.getInt reads as 0 when it is absent.
    FeedItemAdapter adapter =
        new FeedItemAdapter(3, getPageType(),
            new FeedReduceController(this));
    adapter.putExtra(1, getArguments().getInt("tag_id"));
    return adapter;
  }

  @Override
  public void execute(Runnable r) {
    // Null runnables are ignored; the others wait until runPendingTasks finds the tab active.
    if (r != null) {
      pendingTasks.add(r);
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(LoginFinishedEvent e) {
    startLoading();
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(LogoutFinishedEvent e) {
    // Loader, adapter, local feeds and the wifi retry upload queue are all emptied before
    // reloading, so the reload starts from an empty list.
    getPageLoader().clear();
    getAdapter2().clearItems();
    localFeeds.clear();
    WifiRetryUploadManager.getInstance().clear();
    startLoading();
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(FeedUpdateEvent event) {
    // Only updates with index 6 are handled: the feed leaves localFeeds and the loader, and an
    // emptied adapter triggers a fresh load.
    if (event.index == 6) {
      removeFeed(event.feed);
      removeFeedFromAdapter(event.feed);
      if (CollectionUtils.isEmpty(getAdapter2().getItems())) {
        startLoading();
      }
    }
  }

  @Override
  public int getTabIndex() {
    return 2;
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(RefreshRequestEvent e) {
    // Silent requests are ignored, as are requests while the tab is visible and showing its tips.
    if (e.isSilent) {
      return;
    }

    if (getUserVisibleHint() && getTipsHelper().isShowingTips()) {
      return;
    }
    refresh();
  }

  @Override
  public void onStart() {
    super.onStart();
    // A positive count in badge slot 4 starts a reload before queued tasks run.
    refreshIfNewFeeds();
    runPendingTasks();
  }

  @Override
  public void onStop() {
    super.onStop();

    // Leaving with the panel visible hides it and records the dismiss time, so it won't return the
    // same day.
    if (dailySelectionView.getVisibility() == View.VISIBLE) {
      hideDailySelection();
    }
  }

  private void refreshIfNewFeeds() {
    if (BadgeManager.getInstance().getBadgeCount(4) <= 0) {
      return;
    }
    startLoading();
  }

  private void clearDailyCount() {
    BadgeManager badgeManager = BadgeManager.getInstance();
    if (badgeManager.getBadgeCount(4) > 0) {
      badgeManager.removeBadge(4);
    }
  }

  @Override
  public void onFinishLoading(boolean isEmpty, boolean empty) {
    // Local feeds are reconciled before the base class handles the finished page; an empty result
    // also clears badge slot 4.
    removeDuplicateFeeds();
    super.onFinishLoading(isEmpty, empty);
    if (isEmpty) {
      clearDailyCount();
    }
  }

  @Override
  public int getPageType() {
    return 16;
  }

  @Override
  public String getPageName() {
    return "home_follow";
  }

  private void prependFeed(Feed feed) {
    // The feed goes in at index 0 of both loader and adapter, so they agree, and stays in
    // localFeeds until a loaded page contains it.
    localFeeds.add(feed);
    getPageLoader().add(0, feed);
    getAdapter2().insertItem(0, feed);
  }

  private void scheduleDelayedRefresh() {
    // After 5000 ms the reload runs only if the fragment is still added; when it is not visible,
    // the reload is queued for runPendingTasks instead.
    ThreadUtils3.postDelayed(new Runnable() {
      @Override
      public void run() {
        if (!isAdded()) {
          return;
        }

        if (!getUserVisibleHint()) {
          pendingTasks.add(new Runnable() {
            @Override
            public void run() {
              startLoading();
            }
          });
        } else {
          startLoading();
        }
      }
    }, 5000L);
  }

  // Drops locally published feeds the server already returned and re-inserts the rest on top.
  private void removeDuplicateFeeds() {
    List<Feed> allFeeds = getPageLoader().getItems();

    if (localFeeds.size() == 0) {
      return;
    }

    // Matching is by mPhoto.mId. E.g. local ids A and B against loaded ids B and C: A is not found
    // and is added at index 0 of the loader; B is found and leaves localFeeds.
    for (Feed localFeed : localFeeds) {
      boolean exist = false;
      for (Feed serverFeed : allFeeds) {
        if (!localFeed.mPhoto.mId.equals(serverFeed.mPhoto.mId)) {
          continue;
        }

        localFeeds.remove(localFeed);
        exist = true;
        break;
      }
      if (!exist) {
        getPageLoader().add(0, localFeed);
      }
    }
  }

  /**
   * Removes the first local feed equal to the given one; null does nothing.
   */
  private void removeFeed(Feed feed) {
    if (feed == null) {
      return;
    }
    for (Feed localFeed : localFeeds) {
      if (feed.equals(localFeed)) {
        localFeeds.remove(localFeed);
        break;
      }
    }
  }

  private void removeFeedFromAdapter(Feed feed) {
    if (feed == null) {
      return;
    }
    if (getAdapter2() == null || getAdapter2().getItems() == null) {
      return;
    }
    // The feed is found by equals in the adapter items; when present it leaves the page loader,
    // the adapter's current position is set to its former index, and the adapter is told the whole
    // data set changed.
    int pos = getAdapter2().getItems().indexOf(feed);

    if (pos != -1) {
      getPageLoader().remove(feed);
      getAdapter2().setCurrentPosition(pos);
      getAdapter2().notifyDataSetChanged();
    }
  }

  @Override
  public void saveState(Map params) {
    super.saveState(params);

    // The publish list is saved with the base state only once onViewCreated has created the
    // presenter.
    if (publishPresenter != null) {
      publishPresenter.savePublishList(params);
    }
  }

  @Override
  public void restoreState(Map params) {
    // Without a logged-in user the stored page list is cleared.
    if (!Me.get().isLoggedIn()) {
      // Clearing happens before super.restoreState and the list is put back under the same key, so
      // the base class restores an empty list.
      PageList pageLoader = (PageList) params.get("pageList");
      if (pageLoader != null) {
        pageLoader.clear();
        params.put("pageList", pageLoader);
      }
    }
    super.restoreState(params);

    if (publishPresenter != null) {
      publishPresenter.restorePublishList(params);
    }
  }

  @Override
  public String getStateKey() {
    // Saved state is keyed by tag, like the other feed tabs.
    return "state_" + getArguments().getInt("tag_id");
  }

  /**
   * Whether a page of feeds has arrived since the list was last reset.
   */
  public boolean isContentLoaded() {
    // A null loader counts as not loaded.
    return getPageLoader() != null && !getPageLoader().isInvalidated();
  }
}
