/*
 * Shows the follow feed tab on top of FeedPlayFragment: it loads feeds through a
 * FollowFeedFragment page request, builds the interceptor chain and places a publish panel below
 * the toolbar. A just-published feed triggers a refresh, is inserted at the top and is kept in
 * localFeeds until onFinishLoading finds its photo id in a loaded page. Deferred work from execute
 * and the delayed refresh collects in pendingTasks. pickAndPlayVisibleFeed drains that work on
 * start, resume and tab selection, but only while this is the active tab. EventBus events for
 * login, logout, deletion, refresh requests and recommend-user tips reload or refresh the list.
 */
package com.dalrario.kwik.homepage.feed.follow;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dalrario.kwik.app.Activities;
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
import com.dalrario.kwik.event.RefreshEvent;
import com.dalrario.kwik.badge.BadgeManager;
import com.dalrario.kwik.feed.follow.FeedUtils;
import com.dalrario.kwik.homepage.R;
import com.dalrario.kwik.homepage.feed.follow.feed.FollowFeedFragment;
import com.dalrario.kwik.homepage.feed.follow.intercept.FollowInterceptor;
import com.dalrario.kwik.homepage.feed.follow.intercept.RunnableDispatcher;
import com.dalrario.kwik.homepage.feed.follow.tips.RecommendUsersTips;
import com.dalrario.kwik.homepage.feed.pagestate.PageListInterceptor;
import com.dalrario.kwik.homepage.feed.player.FeedPlayFragment;
import com.dalrario.kwik.homepage.publish.adapter.PublishCallerContext;
import com.dalrario.kwik.homepage.publish.presenter.PublishPresenter;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.publish.upload.WifiRetryUploadManager;
import com.dalrario.networking.page.PageList;
import com.dalrario.networking.page.PageRequest;
import com.dalrario.util.CollectionUtils;
import com.dalrario.util.ThreadUtils3;
import com.dalrario.util.ToolbarSizes;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FollowHomeLegacyFragment extends FeedPlayFragment implements RunnableDispatcher {

  /**
   * Published feeds not yet seen in a loaded page; copy-on-write, so the removal loops can remove
   * entries while iterating.
   */
  private final CopyOnWriteArrayList<Feed> localFeeds = new CopyOnWriteArrayList<>();
  /**
   * Queued runnables, run in order and then cleared by pickAndPlayVisibleFeed.
   */
  private final List<Runnable> pendingTasks = new ArrayList<>();

  private PublishPresenter publishPresenter;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_follow_home, container, false);
  }

  @Override
  protected PageList createPageLoader() {
    return setupRecyclerView();
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    setupPublishContainer(view);
    publishPresenter = new PublishPresenter();
    publishPresenter.bind(view);
    publishPresenter.setModel(null, new PublishCallerContext(this));
    // Each successful publish goes to onFeedPublished.
    publishPresenter.setSuccessListener(FollowHomeLegacyFragment.this::onFeedPublished);
    // Registered here and unregistered in onDestroyView, paired per created view.
    EventBus.getDefault().register(getTipsHelper());
  }

  private void onFeedPublished(Feed feed) {
    recyclerView.scrollToPosition(0);
    // performRefresh runs before sendPlayFeedEvents inserts the feed, and a full reload follows
    // five seconds later.
    performRefresh();
    sendPlayFeedEvents(feed);
    scheduleDelayedRefresh();
  }

  @Override
  public void onResume() {
    super.onResume();
    pickAndPlayVisibleFeed();
  }

  // Selecting this tab makes it current, so tasks queued while it was hidden run now.
  @Override
  public void onTabSelected() {
    super.onTabSelected();
    pickAndPlayVisibleFeed();
  }

  private void pickAndPlayVisibleFeed() {
    // Outside the active tab nothing runs, so tasks stay queued for a later call.
    if (!TabUtil.isActiveTab(this)) {
      return;
    }

    for (Runnable r : pendingTasks) {
      r.run();
    }

    pendingTasks.clear();
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();

    publishPresenter.destroy();
    EventBus.getDefault().unregister(getTipsHelper());
  }

  /**
   * Page request handed out by createPageLoader; overriding it changes the feed source.
   */
  protected PageRequest<?, Feed> setupRecyclerView() {
    return new FollowFeedFragment();
  }

  @Override
  protected EmptyTipsFactory createTipsHelper() {
    return new RecommendUsersTips(this);
  }

  private void setupPublishContainer(View view) {
    View publishContainer = view.findViewById(R.id.publish_container);

    // Top margin equals the current activity's toolbar height; the other margins are set to 0.
    int toolbarHeight = ToolbarSizes.getToolbarHeight(Activities.getCurrent());
    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) publishContainer.getLayoutParams();
    params.setMargins(0, toolbarHeight, 0, 0);
  }

  @Override
  protected List<Interceptor> createInterceptors(final Bundle savedInstanceState) {
    List<Interceptor> interceptors = new ArrayList<>();
    interceptors.add(new FollowInterceptor(this));
    interceptors.add(new PageListInterceptor(savedInstanceState, this));
    interceptors.add(new PageLoadInterceptor(this));
    interceptors.add(new NoDataInterceptor(this));
    interceptors.add(new HeaderInterceptor2(this));
    interceptors.add(new TabInterceptor(this));
    interceptors.add(new TipsInterceptor(this));

    return interceptors;
  }

  @Override
  public void execute(Runnable r) {
    // Null runnables are ignored.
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
    // Loader, adapter, local feeds and wifi retry uploads are emptied before reloading.
    getPageLoader().clear();
    getAdapter2().clearItems();
    localFeeds.clear();
    WifiRetryUploadManager.getInstance().clear();
    startLoading();
  }

  @Override
  public int getTabIndex() {
    return 2;
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(FeedUpdateEvent e) {
    // Only updates with index 6 are handled.
    if (e.index == 6) {
      removeFeed(e.feed);
      // The deleted feed also leaves the loader and the adapter, so an emptied list reloads.
      getPageLoader().remove(e.feed);
      getAdapter2().removeItem(e.feed);
      if (CollectionUtils.isEmpty(getAdapter2().getItems())) {
        startLoading();
      }
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(RefreshRequestEvent e) {
    // Silent requests are skipped, as are requests while the tab is visible with tips showing.
    if (e.isSilent) {
      return;
    }

    if (getUserVisibleHint() && getTipsHelper().isShowingTips()) {
      return;
    }
    refresh();
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(RefreshEvent event) {
    // Refreshes with none of the checks applied to RefreshRequestEvent.
    refresh();
  }


  @Override
  public void onStart() {
    super.onStart();
    // isAutoPlayEnabled reloads when badge slot 4 has a positive count; queued tasks then run.
    isAutoPlayEnabled();
    pickAndPlayVisibleFeed();
  }

  private void isAutoPlayEnabled() {
    if (BadgeManager.getInstance().getBadgeCount(4) <= 0) {
      return;
    }
    startLoading();
  }

  /**
   * Removes badge slot 4 only when its count is positive; onFinishLoading calls this after an
   * empty load.
   */
  private void isLanguagePanelShown() {
    BadgeManager badgeManager = BadgeManager.getInstance();
    if (badgeManager.getBadgeCount(4) > 0) {
      badgeManager.removeBadge(4);
    }
  }

  @Override
  public void onFinishLoading(boolean isEmpty, boolean empty) {
    // Local feeds are reconciled against the loaded page before the base class handles it.
    removeDuplicateFeeds();
    super.onFinishLoading(isEmpty, empty);
    if (isEmpty) {
      isLanguagePanelShown();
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

  private void sendPlayFeedEvents(Feed feed) {
    // Adds the feed to localFeeds and at index 0 of both loader and adapter, then calls
    // setupRefreshLayout.
    localFeeds.add(feed);
    getPageLoader().add(0, feed);
    getAdapter2().insertItem(0, feed);
    setupRefreshLayout();
  }

  private void scheduleDelayedRefresh() {
    // After 5000 ms the reload runs only if the fragment is still added, and is queued for
    // pickAndPlayVisibleFeed when it is not visible.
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

    for (Feed localFeed : localFeeds) {
      boolean exist = false;
      // Matching is by mPhoto.mId. E.g. local ids A and B against loaded B and C: B leaves
      // localFeeds and A is added at index 0 of the loader.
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
   * Drops the first local feed equal to the given one; null does nothing.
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

  @Override
  public void saveState(Map params) {
    super.saveState(params);

    if (publishPresenter != null) {
      publishPresenter.savePublishList(params);
    }
  }

  @Override
  public void restoreState(Map params) {
    // The stored page list is restored without a login check.
    super.restoreState(params);

    if (publishPresenter != null) {
      publishPresenter.restorePublishList(params);
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(RecommendUsersTips.RecommendUsersEvent e) {
    // Recommend-user tips events trigger performRefresh.
    performRefresh();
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
