/*
 * Hosts the home screen's tab pager below a title bar that holds a language button and a search
 * button. Tabs and their items come from HomeTabsCreator, which is built in onCreate; createTabs,
 * getCurrentTabInfo and the listeners therefore rely on running after that. EventBus is registered
 * in onCreate and unregistered in onDestroy, and its events switch tabs, colour the badge dot,
 * restyle the title bar and hand the tab manager to FeedPrefetchCache after cold start. Tab
 * logging is split between onTabClick, the pager's page listener and the tab strip's scroll
 * listener, which share the ignoreNextPageSelect and pendingScrollReport flags.
 */
package com.dalrario.kwik.homepage.feed;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dalrario.kwik.AppConfig;
import com.dalrario.kwik.app.ScrollOffsetProvider;
import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.app.base.statusbar.StatusBarUtils;
import com.dalrario.kwik.app.fragment.BaseFragment;
import com.dalrario.kwik.app.fragment.recycler.BaseRecyclerFragment;
import com.dalrario.kwik.app.fragment.tab.TabFragment;
import com.dalrario.kwik.app.fragment.tab.adapter.TabItem;
import com.dalrario.kwik.app.fragment.tab.widget.PagerSlidingTabStrip;
import com.dalrario.kwik.badge.BadgeEvent;
import com.dalrario.kwik.badge.BadgeManager;
import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.events.FollowTabEvent;
import com.dalrario.kwik.holder.LoginFinishedEvent;
import com.dalrario.kwik.holder.LogoutFinishedEvent;
import com.dalrario.kwik.holder.TabSwitchEvent;
import com.dalrario.kwik.events.TabReselectEvent;
import com.dalrario.kwik.events.TitleBarEvent;
import com.dalrario.kwik.homepage.R;
import com.dalrario.kwik.homepage.flag.FeatureFlag;
import com.dalrario.kwik.homepage.feed.player.FeedPlayFragment;
import com.dalrario.kwik.homepage.language.BaseLanguageFragment.FragmentVisibilityEvent;
import com.dalrario.kwik.homepage.feed.tabs.HomeTabItem;
import com.dalrario.kwik.homepage.feed.tabs.HomeTabsCreator;
import com.dalrario.kwik.homepage.feed.util2.FeedLogger;
import com.dalrario.kwik.homepage.feed.util2.ScrollPositionHolder;
import com.dalrario.kwik.homepage.feed.util.prefetch.FeedPrefetchCache;
import com.dalrario.kwik.homepage.language.OldUserLanguageFragment;
import com.dalrario.kwik.homepage.language.wiget.LanguageChangeButton;
import com.dalrario.kwik.init.event.ColdStartFinishedEvent;
import com.dalrario.kwik.module.impl.ModuleLoader;
import com.dalrario.kwik.module.impl.search.SearchIntentParams;
import com.dalrario.kwik.module.impl.search.SearchModuleBridge;
import com.dalrario.kwik.util.ResourceUtils;
import com.dalrario.util.DensityUtils;
import com.dalrario.util.StringUtils3;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class HomeMainFragment extends TabFragment
        implements HomeTabsCreator.OnTabClickListener, ScrollOffsetProvider {

    /**
     * 15 dp converted to pixels once, when the class loads; it is used as the gap between tabs in
     * the centred layout.
     */
    public static final int TAB_MARGIN = DensityUtils.dpToPx(15.0F);

    LanguageChangeButton languageSwitchButton;
    ImageView searchView;
    View titleBar;
    /**
     * Set when the strip reports scroll state 1 and consumed at state 0 to log one tab show;
     * resetState clears it.
     */
    private boolean pendingScrollReport;
    /**
     * While true, handleLanguageSwitch returns without opening the language screen.
     */
    boolean tabLoaded;
    /**
     * Set by onTabClick when a different tab is tapped, which already logs the selection with
     * reason 1. The next onPageSelected then skips its reason-5 log, so one switch is not logged
     * twice.
     */
    private boolean ignoreNextPageSelect;
    private com.dalrario.kwik.homepage.feed.tabs.TabScrollHelper tabTitles;
    ImageView rightShadowView;
    ImageView leftShadowView;
    private HomeTabPageChangeListener pageChangeListener;
    private HomeTabsCreator feedTabManager;
    /**
     * Receives the tag id of each tab that becomes current, through updateTabScroll.
     */
    private ScrollPositionHolder scrollPositionHolder = new ScrollPositionHolder();


    public static HomeMainFragment newInstance() {
        return new HomeMainFragment();
    }

    /**
     * Proceeds only when the feature flag is on and tabLoaded is false. It then attaches
     * OldUserLanguageFragment and logs both a click and a show for the current tab index and page
     * URL.
     */
    void handleLanguageSwitch() {
        FeatureFlag languageFlags = new FeatureFlag();
        if (!languageFlags.isEnabled()) {
            return;
        }
        if (tabLoaded) {
            return;
        }
        // The cast requires the host to be a HostActivity; any other activity throws
        // ClassCastException here.
        HostActivity hostActivity = (HostActivity) getActivity();
        new OldUserLanguageFragment().attachToActivity(hostActivity);
        FeedLogger.logLanguageClick(getTabIndex(), getPageUrl());
        FeedLogger.logLanguageShow(getTabIndex(), getPageUrl(), false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is created before EventBus registration, so the ColdStartFinishedEvent handler
        // never sees a null manager.
        this.feedTabManager = new HomeTabsCreator(getActivity(), this);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // Pairs with the register call in onCreate; without it, EventBus would keep the destroyed
        // fragment and keep delivering events to it.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FollowTabEvent event) {
        setCurrentTab("following");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BadgeEvent event) {
        // Only badge type 4 is handled. The dot on the first tab turns orange when event.type is
        // 1; otherwise colour 0, which is fully transparent, hides it. The first tab view must be
        // a DotTextView.
        if (event.badge.type != 4) {
            return;
        }
        ((com.dalrario.kwik.app.fragment.tab.widget.DotTextView) tabStrip.getTabView(0)).setDotColor(event.type == 1 ? ResourceUtils.getColor(R.color.color_ff6000) : 0);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ColdStartFinishedEvent event) {
        FeedPrefetchCache.onTagEvent(this.feedTabManager);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TabSwitchEvent event) {
        // Only value 0 re-applies the title bar's status-bar offset and dark mode.
        if (event.value == 0) {
            refreshTitleBar();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FragmentVisibilityEvent event) {
        // When the language fragment reports it has become hidden, the title bar styling is
        // applied again.
        if (!event.visible) {
            refreshTitleBar();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        languageSwitchButton = view.findViewById(R.id.language_switch_view);
        searchView = view.findViewById(R.id.search_view);
        titleBar = view.findViewById(R.id.title_bar);
        rightShadowView = view.findViewById(R.id.right_shadow_view);
        leftShadowView = view.findViewById(R.id.left_shadow_view);
        // This runs only after every view is looked up, because setUpTopBar dereferences all of
        // them.
        setUpViews();
        refreshTitleBar();
    }

    private void refreshTitleBar() {
        StatusBarUtils.applyStatusBarOffset(getActivity(), new View[]{titleBar});

        StatusBarUtils.setStatusBarDarkMode(getActivity(),true);
    }

    private void setUpViews() {
        // tabStrip must exist before the last step, because setUpTabListener wraps it and attaches
        // the scroll listener.
        setUpTopBar();
        setUpPager();
        setUpTabStrip();
        setUpTabListener();
    }

    private void setUpTopBar() {
        languageSwitchButton.setOnClickListener(this::onLanguageClick);
        // The left shadow copies the language button's visibility, so both are hidden when the
        // flag is off.
        languageSwitchButton.setVisibility(new FeatureFlag().isEnabled() ? View.VISIBLE : View.GONE);
        getView().findViewById(R.id.left_shadow_view).setVisibility(languageSwitchButton.getVisibility());

        searchView.setImageDrawable(DesignDrawables.selectableDrawable(ResourceUtils.getDrawable(R.drawable.ic_titlebar_search),
                ResourceUtils.getColor(R.color.color_000000_alpha_64), 0, false));
        searchView.setOnClickListener(this::onSearchClick);

        titleBar.setBackgroundResource(R.color.color_ffffff);

        // onTitleTouch returns true, so the title bar consumes every touch and none reach the
        // views beneath it.
        titleBar.setOnTouchListener(HomeMainFragment::onTitleTouch);

        // The right edge fades from transparent to white going left to right; the left shadow
        // below mirrors it going right to left.
        rightShadowView.setBackground(DesignDrawables.gradientFill(new int[]{
                ResourceUtils.getColor(R.color.color_transparent),
                ResourceUtils.getColor(R.color.color_ffffff),
        }, 0, GradientDrawable.Orientation.LEFT_RIGHT));

        leftShadowView.setBackground(DesignDrawables.gradientFill(new int[]{
                ResourceUtils.getColor(R.color.color_transparent),
                ResourceUtils.getColor(R.color.color_ffffff),
        }, 0, GradientDrawable.Orientation.RIGHT_LEFT));
    }

    private void onLanguageClick(View view) {
        handleLanguageSwitch();
    }

    private void onSearchClick(View view) {
        // The current tab's tag id, order and name are logged before the search screen opens with
        // default SearchIntentParams.
        FeedLogger.logSearchClick(getCurrentTabInfo().tagId, getCurrentTabInfo().order, getCurrentTabInfo().name);
        getActivity().startActivity(
                ModuleLoader.getModule(SearchModuleBridge.class).buildSearchIntent(new SearchIntentParams()));
    }

    private void setUpPager() {
        pageChangeListener = new HomeTabPageChangeListener();
        addPageChangeListener(pageChangeListener);
        viewPager.setPageMargin(DensityUtils.dpToPx(2.0F));
        // The initially current tab is reported here, because ViewPager calls onPageSelected only
        // when the selection changes.
        updateTabScroll(getCurrentTabInfo().tagId);
    }

    private void setUpTabStrip() {
        int unSelectColor = ResourceUtils.getColor(R.color.color_9e9e9e);
        int selectColor = ResourceUtils.getColor(R.color.color_121212);
        tabStrip.setTabColors(unSelectColor, selectColor);
        tabStrip.setMode(0);
        tabStrip.setIndicatorColor(ResourceUtils.getColor(R.color.color_ff8000));
        // Unselected tabs are grey and the selected tab is dark, with an orange indicator; mode 0
        // and tab scaling apply to every layout.
        tabStrip.setCanScaleTab(true);
        // Which layout is used depends on AppConfig.isUVideo: either left aligned with no gap between
        // tabs, or centred with TAB_MARGIN between tabs and no end margin.
        if (AppConfig.isUVideo) {
            tabStrip.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            tabStrip.setTabSpaceMargin(0);
        } else {
            tabStrip.setGravity(Gravity.CENTER);
            tabStrip.setTabSpaceMargin(TAB_MARGIN);
            ((ViewGroup.MarginLayoutParams) tabStrip.getLayoutParams()).setMarginEnd(0);
        }
    }

    public void resetState() {
        // Back to a fresh start's state, so a new intent's page selection is logged as usual.
        pendingScrollReport = false;
        ignoreNextPageSelect = false;
    }

    /**
     * The home tab was tapped again while showing; the visible feed list scrolls up and reloads.
     */
    public void onReselected() {
        EventBus.getDefault().post(new TabReselectEvent());
    }

    public void scrollToTop() {
        // Only recycler-backed children are handled. The list jumps to position 0 when it has
        // child views, and a FeedPlayFragment also starts a pull-to-refresh; that happens only if
        // it is also a BaseRecyclerFragment.
        if (getCurrentFragment() instanceof BaseRecyclerFragment) {
            RecyclerView recyclerView = ((BaseRecyclerFragment) getCurrentFragment()).getRecyclerView();
            if (recyclerView != null && recyclerView.getChildCount() != 0) {
                recyclerView.scrollToPosition(0);
            }
            if (getCurrentFragment() instanceof FeedPlayFragment) {
                ((FeedPlayFragment) getCurrentFragment()).onPullToRefresh();
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.home_main_fragment;
    }

    @Override
    public List<TabItem> createTabs() {
        return feedTabManager.createTabs();
    }

    @Override
    public String getPageUrl() {
        if (isAdded()) {
            try {
                return "ks://home/" + getTabTitle(getCurrentPosition());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return "ks://home/hot";
    }

    @Override
    public int getTabIndex() {
        // The current child's index is used, and that child must be a BaseFragment; with no child
        // the base class value is returned.
        if (getCurrentFragment() == null) {
            return super.getTabIndex();
        }
        return ((BaseFragment) getCurrentFragment()).getTabIndex();
    }

    @Override
    public int getScrollOffset() {
        // Returns 0 when detached or when the current child does not provide an offset.
        if (!isAdded()) {
            return 0;
        }
        Fragment fragment = getCurrentFragment();
        return (fragment instanceof ScrollOffsetProvider) ? ((ScrollOffsetProvider) fragment).getScrollOffset() : 0;
    }

    @Override
    public void onTabClick(View view, HomeTabItem tabInfo) {
        // There are three cases. A different tab logs a reason-1 selection and sets the skip flag.
        // The same tab scrolls to top unless it is the first tab and badge type 4 has a count
        // above 0, in which case the page is refreshed.
        if (!TextUtils.equals(tabInfo.title, getTabTitle(getCurrentPosition()))) {
            ignoreNextPageSelect = true;
            FeedLogger.logTabSelect(tabInfo.tagId, tabInfo.order, tabInfo.name, 1);
        } else if (getCurrentPosition() != 0 || BadgeManager.getInstance().getBadgeCount(4) <= 0) {
            scrollToTop();
        } else {
            refresh();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LoginFinishedEvent event) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LogoutFinishedEvent event) {
    }

    private void setUpTabListener() {
        // Wraps the strip to supply the range of visible tabs for exposure logging.
        tabTitles = new com.dalrario.kwik.homepage.feed.tabs.TabScrollHelper(tabStrip);
        tabStrip.addScrollListener(new PagerSlidingTabStrip.ScrollListener() {
            @Override
            public void onScrolled(PagerSlidingTabStrip tabStrip, int position, int slideOffset) {

            }

            @Override
            public void onScrollStateChanged(PagerSlidingTabStrip tabStrip, int position) {
                // State 0 logs exposures for the visible tabs, plus one tab show if state 1 came
                // first. For example, 1 then 0 logs exposures and one show, while 0 alone logs
                // only exposures.
                if (position == 0) {
                    FeedLogger.logExposures(feedTabManager.getTabItems(), tabTitles.getVisibleRange());
                    if (pendingScrollReport) {
                        FeedLogger.logTabShow(getCurrentTabInfo().tagId, getCurrentTabInfo().order, StringUtils3.toLowerCaseSafe(getCurrentTabInfo().name));
                        pendingScrollReport = false;
                    }
                } else if (position == 1) {
                    pendingScrollReport = true;
                }
            }
        });
    }

    public HomeTabItem getCurrentTabInfo() {
        // The pager position indexes the tab item list, so the two must stay in step or get throws
        // IndexOutOfBoundsException.
        return feedTabManager.getTabItems().get(getCurrentPosition());
    }

    public void refreshCurrentFeed() {
        Fragment fragment = getCurrentFragment();
        // Only a FeedPlayFragment child is affected: its player is released and nothing is
        // reloaded here.
        if (fragment instanceof FeedPlayFragment) {
            ((FeedPlayFragment) fragment).releasePlayer();
        }
    }

    @Override
    public int getPageType() {
        return 2;
    }

    public void updateTabScroll(int type) {
        scrollPositionHolder.reportTabShow(type);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TitleBarEvent event) {
        // State 0 restores opaque white and re-applies the status-bar styling; any other state
        // uses the color_ffffff_alpha_96 resource.
        if (event.state == 0) {
            titleBar.setBackgroundResource(R.color.color_ffffff);
            refreshTitleBar();
        } else {
            titleBar.setBackgroundColor(ResourceUtils.getColor(R.color.color_ffffff_alpha_96));
        }
    }

    private static boolean onTitleTouch(View view, MotionEvent event) {
        return true;
    }

    class HomeTabPageChangeListener extends ViewPager.SimpleOnPageChangeListener {

        @Override
        public void onPageSelected(int position) {
            // The flag is consumed on the first page change after a tab click; otherwise the
            // change is logged with reason 5. In both cases the new current tab's tag id is
            // reported afterwards.
            if (ignoreNextPageSelect) {
                ignoreNextPageSelect = false;
            } else {
                List<HomeTabItem> tabItems = feedTabManager.getTabItems();
                FeedLogger.logTabSelect(tabItems.get(position).tagId, tabItems.get(position).order, tabItems.get(position).name, 5);
            }
            updateTabScroll(getCurrentTabInfo().tagId);
        }
    }
}
