/*
 * Builds the home screen's top tabs. A static, one-time preload copies the feed tabs from
 * AppConfigStore into serverTabs, but only when the cached server tab version name equals a fixed
 * literal. A countdown latch lets the constructor wait up to one second for that preload. When a
 * tab store already holds saved tabs, each server tab is converted to a HomeTabItem, with its
 * fragment class, order and name chosen by tag id. If that yields no tabs, the built-in set from
 * FullTabProvider is used and saved instead. createTabs then wraps each item into a TabItem whose
 * click is forwarded to the listener.
 */
package com.dalrario.kwik.homepage.feed.tabs;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.dalrario.bugly.Bugly;
import com.dalrario.kwik.AppConfig;
import com.dalrario.kwik.AppConfigStore;
import com.dalrario.kwik.CachedLoginInfo;
import com.dalrario.kwik.app.fragment.tab.adapter.TabItem;
import com.dalrario.kwik.app.fragment.tab.widget.PagerSlidingTabStrip;
import com.dalrario.kwik.homepage.config.store.TabStore;
import com.dalrario.kwik.homepage.config.store.UVideoTabStore;
import com.dalrario.kwik.homepage.feed.hot.HotFeedFragment;
import com.dalrario.kwik.homepage.feed.grid.TagFeedFragment;
import com.dalrario.kwik.homepage.feed.hot.HomeFeedFragment;
import com.dalrario.kwik.homepage.feed.follow.FollowHomeFragment;
import com.dalrario.kwik.homepage.feed.follow.FollowHomeLegacyFragment;
import com.dalrario.kwik.homepage.feed.player.SingleFeedFragment;
import com.dalrario.kwik.homepage.feed.status.HotStatusFragment;
import com.dalrario.kwik.homepage.feed.status.StatusFragment;
import com.dalrario.kwik.homepage.language.locale.LocalizedTextUtils;
import com.dalrario.kwik.homepage.tabs.FullTabProvider;
import com.dalrario.kwik.model.response.AppConfigResponse;
import com.dalrario.util.CollectionUtils;
import com.dalrario.util.StringUtils3;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Create home tab items, regarding to the app config from the backend.
 */
public final class HomeTabsCreator {
    /**
     * Static and shared by every instance. It is filled at most once, by preloadServerTabs.
     */
    private static final List<AppConfigResponse.FeedTab> serverTabs = new ArrayList<>();
    /**
     * Released by preloadServerTabs in its finally block, or forced down by waitForPreload after a
     * timed-out wait, so a waiter is held at most about one second.
     */
    private static final CountDownLatch preloadLatch = new CountDownLatch(1);
    /**
     * Set before loading, so a second call returns at once, even if the first one threw.
     */
    private static boolean preloaded = false;

    public static synchronized void preloadServerTabs() {
        if (preloaded) {
            return;
        }

        preloaded = true;
        try {
            List<AppConfigResponse.FeedTab> feedTabs = AppConfigStore.getFeedTabs();
            // Server tabs are kept only when the cached name equals this literal. Otherwise
            // serverTabs stays empty and init falls back to the built-in tabs.
            if (Objects.equals("2.8.1.1000634", CachedLoginInfo.getCurrentServerTabVersionName())) {
                serverTabs.addAll(feedTabs);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Counting down in finally releases waiters even when reading the config throws.
            preloadLatch.countDown();
        }
        Log.i("HomeTabsCreator", "preload server tab items success");
    }

    private static Bundle buildArguments(HomeTabItem tabItem) {
        Bundle bundle = new Bundle();
        bundle.putInt("tag_id", tabItem.tagId);
        return bundle;
    }

    /**
     * Builds a diagnostic message that notes whether the preload had not run, had not finished, or
     * was still unfinished after a one-second wait. Any non-empty message is reported to Bugly as
     * a caught exception; nothing is thrown to the caller.
     */
    private static void waitForPreload() {

        StringBuilder builder = new StringBuilder();
        if (!preloaded) {
            builder.append("a. preload isn't executed");
        }

        // Because preloadServerTabs is synchronized, this call either runs the preload on this
        // thread or waits until a running preload leaves the method.
        preloadServerTabs();
        if (preloadLatch.getCount() != 0) {
            builder.append("b. preload isn't executed completely");
        }

        try {
            preloadLatch.await(1, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        } finally {
            if (preloadLatch.getCount() != 0) {
                // Forces the latch to zero, so later callers do not wait again for a preload that
                // never finished.
                preloadLatch.countDown();
                builder.append("c. preload wait 1s, and isn't executed completely");
            }
        }

        if (!TextUtils.isEmpty(builder)) {
            Bugly.postCaughtException(new RuntimeException(builder.toString()));
        }
    }


    private final List<HomeTabItem> tabItems = new ArrayList<>();
    private final OnTabClickListener clickListener;
    private final Activity activity;

    public HomeTabsCreator(Activity activity,
                           OnTabClickListener listener) {
        this.activity = activity;
        this.clickListener = listener;

        init();
    }

    private void init() {
        // Server tabs are used only when the store chosen by the build flag already has saved
        // tabs.
        if (hasCachedTabs()) {
            initServerTabs();
        }
        // Also reached when the server list is empty or was dropped by the version-name check in
        // preloadServerTabs.
        if (tabItems.size() == 0) {
            // Without server tabs the built-in set is shown.
            new FullTabProvider().addTabs(tabItems);
            saveTabItems(tabItems);
        }

    }

    private void initServerTabs() {
        //wait for preload
        waitForPreload();
        Log.i("HomeTabsCreator", "init server tab items success");

        if (CollectionUtils.isEmpty(serverTabs)) {
            return;
        }

        //reset and record the tab showing status
        CachedLoginInfo.setStatusTagId(-1);
        for (int i = 0; i < serverTabs.size(); i++) {
            if (serverTabs.get(i).mIsShowStatus) {
                CachedLoginInfo.setStatusTagId(serverTabs.get(i).mTagId);
            }
            // Tabs keep the server's list order; the order value is only stored on each item here,
            // not used to sort.
            tabItems.add(convertToTabItem(serverTabs.get(i)));
        }
    }

    public List<HomeTabItem> getTabItems() {
        return tabItems;
    }

    /**
     * Each call builds new TabItem and tab view objects. The fragment arguments carry only tag_id.
     */
    public List<TabItem> createTabs() {
        List<TabItem> tabs = new ArrayList<>();

        for (HomeTabItem tabItem : tabItems) {
            tabs.add(new TabItem(createTabView(tabItem),
                                 tabItem.fragmentClass, buildArguments(tabItem)));
        }

        return tabs;
    }

    public void saveTabItems(List<HomeTabItem> tabs) {
        // The build flag picks which store gets the tabs; hasCachedTabs reads from the same
        // choice.
        if (AppConfig.isUVideo) {
            new UVideoTabStore().saveTabs(tabs);
        } else {
            new TabStore().saveTabs(tabs);
        }
    }

    public boolean hasCachedTabs() {
        if (AppConfig.isUVideo) {
            return new UVideoTabStore().hasSavedTabs();
        } else {
            return new TabStore().hasSavedTabs();
        }
    }


    private PagerSlidingTabStrip.TabInfo createTabView(HomeTabItem tabItem) {
        PagerSlidingTabStrip.TabInfo tabInfo =
                new PagerSlidingTabStrip.TabInfo(tabItem.title, tabItem.name);
        // The lambda captures the item, so a click reports the logical tab together with the
        // clicked view.
        tabInfo.setClickListener(v -> {
            onTabClicked(tabItem, v);
        });
        return tabInfo;
    }

    private void onTabClicked(HomeTabItem tabItem, View tabView) {
        if (clickListener != null) {
            clickListener.onTabClick(tabView, tabItem);
        }
    }

    private HomeTabItem convertToTabItem(AppConfigResponse.FeedTab serverTab) {
        int tagID = serverTab.mTagId;
        boolean isSingleMode = serverTab.mIsSingleFeed;
        // feedMode is 0 for single-feed tabs and 1 otherwise.
        int mode = isSingleMode ? 0 : 1;
        Class fragClass =   resolveFragmentClass(serverTab);
        int order = resolveTabOrder(serverTab);
        String tabName = resolveTabName(serverTab);
        String tabTransitName = LocalizedTextUtils.getLocalizedTitle(serverTab.mMultiLanguage);
        return new HomeTabItem(tabName, tagID, mode, tabTransitName, order, fragClass);
    }

    private Class resolveFragmentClass(AppConfigResponse.FeedTab serverTab) {
        int tagID = serverTab.mTagId;
        boolean isSingleMode = serverTab.mIsSingleFeed;
        // Example: tag 16 with single feed gives StatusFragment, and without it HotStatusFragment.
        // Tag 12 ignores the flag and uses the single.tag TagFeedFragment. Any unlisted tag gives
        // SingleFeedFragment or the grid TagFeedFragment.
        return tagID == 0 ? (isSingleMode ? HomeFeedFragment.class : HotFeedFragment.class)
                : tagID == 98 ? (isSingleMode ? FollowHomeLegacyFragment.class : FollowHomeFragment.class)
                : tagID == 16 ? (isSingleMode ? StatusFragment.class : HotStatusFragment.class)
                : tagID == 12 ? com.dalrario.kwik.homepage.feed.single.tag.TagFeedFragment.class
                : isSingleMode ? SingleFeedFragment.class : TagFeedFragment.class;
    }

    private String resolveTabName(AppConfigResponse.FeedTab serverTab) {
        int tagID = serverTab.mTagId;
        // Tags 0 and 98 get fixed titles. Any other tag uses the English text of mMultiLanguage in
        // lower case, so mMultiLanguage has to be present.
        return tagID == 0 ? "hot" : tagID == 98 ? "following" :
                StringUtils3.toLowerCaseSafe(serverTab.mMultiLanguage.mEn);
    }

    private int resolveTabOrder(AppConfigResponse.FeedTab serverTab) {
        int tagID = serverTab.mTagId;
        // Tag 0 gets order 1, tag 98 gets order 2, and every other tag gets 285.
        return tagID == 0 ? 1 : tagID == 98 ? 2 : 285;
    }

    public interface OnTabClickListener {
        /**
         * Handle tab click event.
         *
         * @param tabView the clicked tab view
         * @param tabItem the logic tabItem
         */
        void onTabClick(View tabView, HomeTabItem tabItem);
    }
}
