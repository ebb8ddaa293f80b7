/*
 * Keeps one feed in a vertical list playing through a shared play bridge, choosing which item
 * plays and stopping it as the list scrolls and as tabs, visibility and the language panel change.
 * onCreate builds the bridge, and onViewCreated adds decorations, scroll listeners and bridge
 * listeners. Most "play" triggers go through setupRefreshLayout or playFeed, which both pass the
 * setupRecyclerView gate before posting FeedWrapper and FeedViewState events on the default
 * EventBus. "Stop" triggers go through setPlayState, which is posted to the RecyclerView's queue.
 * The flags hidden and playerSuspended are set by event handlers and read by the gate.
 */
package com.dalrario.kwik.homepage.feed.player;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrario.kwik.AppConfig;
import com.dalrario.kwik.model.Me;
import com.dalrario.kwik.app.Activities;
import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.app.fragment.recycler.adapter.BaseRecyclerAdapter;
import com.dalrario.kwik.app.fragment.tab.pager.TabUtil;
import com.dalrario.kwik.holder.TabSwitchEvent;
import com.dalrario.kwik.event.VisibilityEvent;
import com.dalrario.kwik.experiment.rating.RatingScheduler;
import com.dalrario.kwik.feed.follow.FeedUtils;
import com.dalrario.kwik.homepage.HomeActivity;
import com.dalrario.kwik.homepage.R;
import com.dalrario.kwik.homepage.feed.HomeFeedFragment;
import com.dalrario.kwik.homepage.feed.HomeMainFragment;
import com.dalrario.kwik.homepage.feed.player.config.PlayVisibility;
import com.dalrario.kwik.homepage.feed.single.decoration.FeedItemDecoration;
import com.dalrario.kwik.homepage.feed.single.model.FeedViewState;
import com.dalrario.kwik.homepage.feed.single.model.FeedWrapper;
import com.dalrario.kwik.homepage.feed.player.event.PlayEnableEvent;
import com.dalrario.kwik.homepage.feed.viewed.ViewedFeedTracker;
import com.dalrario.kwik.homepage.feed.pagestate.PageStateStore;
import com.dalrario.kwik.homepage.feed.util.FeedUrlUtils;
import com.dalrario.kwik.homepage.language.BaseLanguageFragment.FragmentVisibilityEvent;
import com.dalrario.kwik.log.realtime.FeedCoverSetEvent;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.module.impl.ModuleLoader;
import com.dalrario.kwik.module.impl.feed.FeedModuleBridge;
import com.dalrario.kwik.module.impl.feed.FeedPlayBridge;
import com.dalrario.kwik.player.PlayerListener;
import com.dalrario.kwik.player.feed.PagePlayer;
import com.dalrario.networking.page.PageList;
import com.dalrario.util.NetworkUtil;
import com.dalrario.widget.decoration.DividerItemDecoration;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Fragment that has vertically scrollable feed list
 * with a playable feed residing in the center
 */
public abstract class FeedPlayFragment extends HomeFeedFragment<Feed> {
    /**
     * The fragment owns this bridge from onCreate until onDestroy releases it, and the adapter is
     * given this same instance.
     */
    protected FeedPlayBridge<PagePlayer> playBridge;
    /**
     * Set only by onVisibilityChanged, from the bridge listener or a VisibilityEvent; while true,
     * isLanguagePanelShown reports true and playback is refused.
     */
    protected boolean hidden;
    /**
     * True while the last TabSwitchEvent had a nonzero value; setupRecyclerView refuses to play
     * while it is set.
     */
    protected boolean playerSuspended;
    /**
     * Records FragmentVisibilityEvent.visible; the gate in this class checks the language
     * container's fragment instead of this flag.
     */
    protected boolean languageSwitching;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before the view exists, so createAdapter() can hand the same bridge to
        // FeedListAdapter.
        playBridge = ModuleLoader.getModule(FeedModuleBridge.class).createFeedPlayBridge((HostActivity) getActivity(), getArguments().getInt("tag_id"));
        // Rating timers follow the player: onPrepared counts an event, and the foreground timer
        // runs only between onStart and onPause.
        playBridge.getPlayer().addPlayerListener(new PlayerListener() {
            @Override
            public void onPrepared() {
                super.onPrepared();
                RatingScheduler.onEventCount((HostActivity) getActivity());
            }

            @Override
            public void onStart() {
                super.onStart();
                RatingScheduler.startForegroundTimer();
                RatingScheduler.checkForegroundTime((HostActivity) getActivity());
            }

            @Override
            public void onPause() {
                super.onPause();
                RatingScheduler.stopForegroundTimer();
            }
        });
    }

    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        getRecyclerView().addItemDecoration(new FeedItemDecoration());
        DividerItemDecoration divider = new DividerItemDecoration(Activities.getAppContext());
        divider.setShowHeader(false);
        divider.setShowFooter(false);
        divider.setDivider(ResourcesCompat.getDrawable(getResources(), R.drawable.home_single_feed_vertical_divider, null));
        getRecyclerView().addItemDecoration(divider);
        getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Re-picks only once scrolling settles, because setupRecyclerView refuses while
                // the scroll state is not idle.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    setupRefreshLayout();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                View visibleView = playBridge.getContainer();
                if (visibleView == null) {
                    return;
                }

                // stop the player once its view leaves the playable area
                Rect visibleBounds = new Rect();
                visibleView.getGlobalVisibleRect(visibleBounds);
                // A container bottom above the status bar means it scrolled off the top, and a top
                // below the content height means it scrolled off the bottom; each case sends its
                // own state code.
                if (visibleBounds.bottom < FeedUrlUtils.getStatusBarHeight()) {
                    setPlayState(8);
                }

                if (visibleBounds.top > FeedUrlUtils.getContentHeight()) {
                    setPlayState(7);
                }
            }
        });
        // The orientation value goes to scheduleAutoPlay, where false schedules a replay.
        playBridge.addOrientationListener(what -> scheduleAutoPlay(what));
        playBridge.addVisibilityListener(visibility -> onVisibilityChanged(visibility));
    }

    /**
     * A true flag means nothing is scheduled; a false flag posts a play state with count 5 for the
     * current feed after 300 ms.
     */
    private void scheduleAutoPlay(boolean flag) {
        if (flag) {
            return;
        }

        // The bridge's feed is read when the timer fires, so the event names whatever feed the
        // bridge holds 300 ms later, not the one current at scheduling.
        Observable.timer(300L, TimeUnit.MILLISECONDS).subscribe(first -> {
            FeedViewState playEvent = new FeedViewState(playBridge.getFeed(), 0);
            playEvent.setCount(5);
            org.greenrobot.eventbus.EventBus.getDefault().post(playEvent);
        });
    }

    private void onVisibilityChanged(boolean flag) {
        hidden = flag;

        // Runs only when the flag is false, which is also the only case that can stop an inactive
        // tab's player.
        if (!flag) {
            org.greenrobot.eventbus.EventBus.getDefault().post(new PlayEnableEvent(false));
        }

        // An inactive tab gets play state 0 here instead of keeping its last state.
        if (!flag && !TabUtil.isActiveTab(this)) {
            performRefresh();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Replays only when the top activity is HomeActivity showing HomeMainFragment; with no
        // bridge feed it picks from the visible items instead, and both paths still pass the gate.
        if (Activities.getTopActivity() instanceof HomeActivity) {
            HomeActivity homeActivity = (HomeActivity) Activities.getTopActivity();
            if (homeActivity != null && homeActivity.getCurrentFragment() instanceof HomeMainFragment) {
                if (playBridge == null || playBridge.getFeed() == null) {
                    setupRefreshLayout();
                } else {
                    playFeed(playBridge.getFeed());
                }
            }
        }
    }

    @Override
    public void saveState(Map<String, Object> state) {
        super.saveState(state);
        // Saved under the same key restoreState reads, but restore fetches it from PageStateStore as
        // a ViewedFeedTracker, not from the map.
        state.put("showCommentRecorder", ((FeedListAdapter)getAdapter2()).getTracker());
    }

    @Override
    public void restoreState(Map<String, Object> state) {
        super.restoreState(state);
        // Read back from PageStateStore under getStateKey(), so each state key keeps its own
        // tracker; null leaves the adapter's current tracker in place.
        ViewedFeedTracker ret = (ViewedFeedTracker) PageStateStore.getPageValue(getStateKey(), "showCommentRecorder");
        if (ret != null) {
            ((FeedListAdapter)getAdapter2()).setTracker(ret);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy(); a null playBridge here would throw.
        playBridge.release();
    }

    @Override
    public void onTabSelected() {
        super.onTabSelected();
        // Selecting the tab re-picks a feed, and unselecting stops with state 0.
        setupRefreshLayout();
    }

    @Override
    public void onPageUnselect() {
        super.onPageUnselect();
        performRefresh();
    }

    /**
     * Every listed condition must hold; for example, during a fling the scroll state is not idle,
     * so this returns false and the idle callback in onScrollStateChanged retries.
     */
    private boolean setupRecyclerView() {
        return playBridge != null &&
                getRecyclerView() != null &&
                getRecyclerView().getScrollState() == RecyclerView.SCROLL_STATE_IDLE &&
                !playerSuspended && isVisible() &&
                !isLanguagePanelShown() &&
                TabUtil.isActiveTab(this) &&
                PlayVisibility.isEnabled();
    }

    protected void setupRefreshLayout() {
        if (!setupRecyclerView()) {
            return;
        }

        // Posted to the list's queue, so the pick runs later on the main thread instead of inside
        // the calling callback.
        getRecyclerView().post(new Runnable() {
            @Override
            public void run() {
                pickAndPlayVisibleFeed();
            }
        });
    }

    protected void playFeed(Feed feed) {
        if (!setupRecyclerView()) {
            return;
        }

        // Skips picking and sends events for the given feed directly.
        sendPlayFeedEvents(feed);
    }

    private void pickAndPlayVisibleFeed() {
        LinearLayoutManager lm = (LinearLayoutManager) getRecyclerView().getLayoutManager();
        // Returns NO_POSITION (-1) when no item is fully visible; a header or footer is reset to
        // -1 too, so both take the fallback below.
        int visiblePosition = lm.findFirstCompletelyVisibleItemPosition();

        if (getWrapperAdapter().isFooter(visiblePosition) || getWrapperAdapter().isHeader(visiblePosition)) {
            visiblePosition = -1;
        }

        if (visiblePosition == -1) {
            // Falls back to the first partly visible item; an empty list returns here with nothing
            // posted.
            visiblePosition = lm.findFirstVisibleItemPosition();
            if (visiblePosition == RecyclerView.NO_POSITION) {
                return;
            }
            // A header or footer position skips the cover check and is clamped to the first data
            // item below.
            if (!getWrapperAdapter().isHeader(visiblePosition) && !getWrapperAdapter().isFooter(visiblePosition)) {
                View firstView = lm.getChildAt(0);
                View playLayout = firstView.findViewById(R.id.player_layout);
                if (playLayout == null) {
                    return;
                }

                // move on to the next item when the first player is mostly scrolled away
                Rect visibleBounds = new Rect();
                playLayout.getGlobalVisibleRect(visibleBounds);
                // For example, with a cover height of 600 and the player's bottom at 250, the
                // first player is mostly gone, so the next position is used.
                if (visibleBounds.bottom < FeedUrlUtils.getCoverHeight()) {
                    visiblePosition++;
                }
            }
        }

        // With one header, position 3 maps to data index 2, and header position 0 gives -1, which
        // Math.max clamps to the first item.
        int dataIndex = visiblePosition - getWrapperAdapter().getHeaderCount();
        Feed visibleFeed = (Feed) getAdapter2().getTabItem(Math.max(0, dataIndex));
        // A null item means no events are posted.
        if (visibleFeed != null) {
            sendPlayFeedEvents(visibleFeed);
        }
    }

    /**
     * The FeedWrapper always goes out; the play state with count 5 only when auto-play is allowed.
     */
    private void sendPlayFeedEvents(Feed feed) {
        FeedWrapper feedEvent = new FeedWrapper(feed);
        org.greenrobot.eventbus.EventBus.getDefault().post(feedEvent);
        // The FeedViewState uses type 0 with count 5, unlike the type 1 event that setPlayState
        // posts.
        if (isAutoPlayEnabled()) {
            FeedViewState playEvent = new FeedViewState(feed, 0);
            playEvent.setCount(5);
            org.greenrobot.eventbus.EventBus.getDefault().post(playEvent);
        }
    }

    protected void performRefresh() {
        setPlayState(0);
    }

    /**
     * The parameter is a play state code, not a list position; it is sent both to the bridge and,
     * as the status, on a position 1 play state, after posting to the list.
     */
    protected void setPlayState(final int position) {
        // playBridge is read when the Runnable runs, so a bridge that is null by then sends
        // nothing.
        getRecyclerView().post(new Runnable() {
            @Override
            public void run() {
                if (playBridge != null) {
                    playBridge.setState(position);
                    // The event carries the bridge's current feed, not a list item, with the state
                    // code copied into its status.
                    FeedViewState playEvent = new FeedViewState(playBridge.getFeed(), 1);
                    playEvent.setStatus(position);
                    org.greenrobot.eventbus.EventBus.getDefault().post(playEvent);
                }
            }
        });
    }

    @Override
    public void onFinishLoading(boolean up, boolean fromCache) {
        // A pull-up load stops playback with state 0 before anything else happens.
        if (up) {
            performRefresh();
        }

        // A cache result that arrives while the loader is still loading returns before super is
        // told.
        if (fromCache && getPageLoader().isLoading()) {
            return;
        }

        super.onFinishLoading(up, fromCache);
        // This point is reached only when the loader is idle, and a cached pull-up result turns
        // the refresh spinner on.
        if (up && fromCache) {
            getRefreshLayout().setRefreshing(true);
        }
    }

    @Override
    protected BaseRecyclerAdapter<Feed> createAdapter() {
        FeedListAdapter adapter = new FeedListAdapter(getPageType(), playBridge);
        // Extra key 1 carries the same tag id that the bridge was created with.
        adapter.putExtra(1, getArguments().getInt("tag_id"));
        return adapter;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TabSwitchEvent event) {
        // Any nonzero value suspends and stops playback, and 0 clears the suspension and re-picks.
        if (event.value != 0) {
            playerSuspended = true;
            performRefresh();
        } else {
            playerSuspended = false;
            setupRefreshLayout();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(VisibilityEvent event) {
        onVisibilityChanged(event.hidden);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FragmentVisibilityEvent event) {
        // A visible language panel stops playback, and hiding it re-picks through the gate.
        languageSwitching = event.visible;
        if (languageSwitching) {
            performRefresh();
        } else {
            setupRefreshLayout();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FeedCoverSetEvent event) {
        // Acts only when the feed whose cover was set is at index 0, so indexOf returning -1 is
        // ignored. It replays the bridge's feed if that feed is still listed and otherwise picks a
        // visible one.
        if (getAdapter2().getItems().indexOf(event.mFeed) == 0) {
            if (playBridge != null && playBridge.getFeed() != null
                    && getAdapter2().getItems().contains(playBridge.getFeed())) {
                playFeed(playBridge.getFeed());
            } else {
                setupRefreshLayout();
            }
        }
    }

    public void onPullToRefresh() {
        // canScrollVertically(-1) is false at the top of the list, so a list already at the top
        // returns here. Otherwise playback stops and a feed is re-picked 300 ms later, with timer
        // errors printed.
        if (playBridge == null || getRecyclerView() == null ||
                !getRecyclerView().canScrollVertically(-1)) {
            return;
        }

        setPlayState(8);
        Observable.timer(300L, TimeUnit.MILLISECONDS)
                .subscribe(first -> onDelayElapsed(first), Throwable::printStackTrace);
    }

    private void onDelayElapsed(Long value) {
        setupRefreshLayout();
    }

    public void releasePlayer() {
        // Goes straight to the bridge instead of through setPlayState, so no FeedViewState is
        // posted.
        playBridge.setState(4);
        playBridge.setMuted(false);
    }

    private boolean isAutoPlayEnabled() {
        // When AppConfig.isUVideo is set, network availability is not checked, so only login
        // matters.
        if (AppConfig.isUVideo) {
            return Me.get().isLoggedIn();
        }
        return Me.get().isLoggedIn() && NetworkUtil.isAvailable();
    }

    protected void removeFeedById(String id) {
        if (Objects.equals(id, FeedUtils.getPhotoId(playBridge.getFeed()))) {
            // If the feed being removed is the bridge's current feed, state 9 is sent before the
            // list changes.
            setPlayState(9);
        }
        List<Feed> items = getAdapter2().getItems();
        // Only the first matching item is removed, and setupRefreshLayout then picks a new visible
        // feed.
        for (int i = 0; i < items.size(); i++) {
            Feed feed = items.get(i);
            if (id.equals(feed.mPhoto.mId)) {
                ((PageList)getPageLoader()).remove(items.remove(i));
                getAdapter2().removeItem(i);
                setupRefreshLayout();
                return;
            }
        }
    }

    private boolean isLanguagePanelShown() {
        Fragment fragment = getActivity().getSupportFragmentManager()
                .findFragmentById(R.id.language_fragment_container);
        // && binds tighter than ||, so hidden alone is enough to return true, whatever the
        // container holds.
        return hidden || fragment != null && fragment.isVisible();
    }
}
