/*
 * Hosts the music picker: a tab pager built from a server response, a grid of channels above it,
 * and a search mode that swaps the pager for a single search result list. On view creation, cached
 * tabs are loaded on a background thread and shown at once, and a network request then replaces
 * them. Search state is shared through searching, searchFragment and the search listener, with
 * createPageChangeListener entering search mode and getDefaultPosition leaving it. A picked music
 * arrives as an EventBus event and is returned through the activity result, and the current tab
 * index is saved per scene for the next visit.
 */
package com.dalrario.kwik.music;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dalrario.kwik.CachedLoginInfo;
import com.dalrario.kwik.app.Activities;
import com.dalrario.kwik.app.fragment.recycler.tips.TipsManager;
import com.dalrario.kwik.app.fragment.recycler.tips.TipsType;
import com.dalrario.kwik.app.fragment.tab.TabFragment;
import com.dalrario.kwik.app.fragment.tab.adapter.TabItem;
import com.dalrario.kwik.app.fragment.tab.widget.PagerSlidingTabStrip;
import com.dalrario.kwik.callback.EmptyEditCallback;
import com.dalrario.kwik.design.actionbar.ActionBarStyler;
import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.log.LogParams;
import com.dalrario.kwik.log.MusicEventReporter;
import com.dalrario.kwik.model.Channel;
import com.dalrario.kwik.model.Music;
import com.dalrario.kwik.model.MusicTab;
import com.dalrario.kwik.model.response.CategoryResponse;
import com.dalrario.kwik.model.response.MusicTabResponse;
import com.dalrario.kwik.music.api.MusicApiProvider;
import com.dalrario.kwik.music.ui.ChannelAdapter;
import com.dalrario.kwik.music.event.MusicInfoHolder;
import com.dalrario.kwik.music.favorite.MusicSceneFragment;
import com.dalrario.kwik.music.adapter.LocalMusicFragment;
import com.dalrario.kwik.music.widget.search.SearchLayout;
import com.dalrario.kwik.util.ErrorHandler;
import com.dalrario.retrofit.function.ResponseMapFunction;
import com.dalrario.retrofit.model.KwaiException;
import com.dalrario.retrofit.utils.KwaiSchedulers;
import com.dalrario.util.DensityUtils;
import com.dalrario.util.ThreadUtils3;
import com.dalrario.util.cache.CacheManager;
import com.dalrario.widget.decoration.GridItemWidthDecoration;
import com.kuaishou.client.log.stat.packages.nano.ClientStat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MusicFragment extends TabFragment {
    View tabsContainer;
    SearchLayout searchLayout;
    MusicTabResponse tabResponse;
    RecyclerView subCategoryList;
    ChannelAdapter channelAdapter;
    GridLayoutManager gridLayoutManager;
    View titleBarSeparator, subCategorySeparator;
    boolean searching;
    MusicListFragment searchFragment;
    /**
     * scene picks the cache keys, the page URL and the request; only 0 and 1 are accepted by
     * getPageUrl.
     */
    private int scene,pendingTabIndex=0;
    private Bundle clipArgs;
    private RelativeLayout titleRoot;
    private ImageView leftButton;
    private ImageView rightButton;
    private TextView titleText;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments must not be null; a missing "scene" falls back to 0.
        scene = getArguments().getInt("scene", 0);
        clipArgs = getArguments().getBundle("clip_args");
        // Registered here and unregistered in onDestroy, so onEvent can fire even while the view
        // is destroyed.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Kept for TipsManager, which shows loading and failure tips inside this container.
        tabsContainer = view.findViewById(R.id.tabs_container);
        return view;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.music_fragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        titleRoot = view.findViewById(R.id.title_root);
        leftButton = view.findViewById(R.id.left_btn);
        rightButton = view.findViewById(R.id.right_btn);
        titleText = view.findViewById(R.id.title_tv);

        // All tab, grid and separator views start hidden below; getDefaultPosition later makes
        // them visible together.
        titleRoot.setClickable(false);

        titleBarSeparator = view.findViewById(R.id.titleBarSeparator);
        titleBarSeparator.setVisibility(View.GONE);
        subCategorySeparator = view.findViewById(R.id.subCategorySeparator);
        subCategorySeparator.setVisibility(View.GONE);
        subCategoryList = (RecyclerView) view.findViewById(R.id.subCategory);
        subCategoryList.setVisibility(View.GONE);
        gridLayoutManager = new GridLayoutManager(getContext(), 4);
        subCategoryList.setLayoutManager(gridLayoutManager);
        channelAdapter = new ChannelAdapter(scene);
        subCategoryList.setAdapter(channelAdapter);
        subCategoryList.addItemDecoration(new GridItemWidthDecoration(gridLayoutManager));

        searchLayout = view.findViewById(R.id.search_layout);
        searchLayout.setSearchHint(getString(R.string.music_search_hint));
        searchLayout.setSearchHistoryFragmentCreator(new SearchLayout.SearchHistoryFragmentCreator() {
            @Override
            protected String getPageName() {
                return "music_page";
            }
        });
        searchLayout.setSearchListener(new MusicSearchListener());
        searchLayout.setSearchTipsFormatRes(R.string.search_related_content);
        searchLayout.setShowSearchTips(true);
        searchLayout.setVisibility(View.GONE);

        setupTitleBar();

        // Shows the tab view and fades in the pager; this has to run after the views above are
        // looked up.
        getDefaultPosition();

        // Needs tabsContainer from onCreateView; it also starts the network request after reading
        // the cache.
        loadCachedChannels();

        addPageChangeListener(new ViewPager.OnPageChangeListener() {
            // First non-idle scroll state since the last selection, or -1 if there was none; it
            // tells how the page was reached.
            int pendingScrollState = -1;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                Fragment f = getCurrentFragment();
                if (f != null) {
                    Bundle args = f.getArguments();
                    MusicTab ch = args.getParcelable("music_channel");
                    String tabType;
                    // Matched case-insensitively with Locale.US, so a type of "LOCAL" gives the
                    // same tab type as "local".
                    switch (ch.mType.toLowerCase(Locale.US)) {
                        case "local":
                            tabType = "cloud_music_local";
                            break;

                        case "favorite":
                            tabType = "cloud_music_like";
                            break;

                        default:
                            tabType = "cloud_music_recommed";
                            break;
                    }

                    // A swipe goes DRAGGING then SETTLING, and only DRAGGING is kept, so it
                    // reports 5; a smooth tab change goes straight to SETTLING and reports 1; a
                    // jump with no scroll leaves -1 and reports nothing.
                    switch (pendingScrollState) {

                        case ViewPager.SCROLL_STATE_SETTLING:
                            MusicEventReporter.reportTabSwitch(tabType, 1);
                            break;

                        case ViewPager.SCROLL_STATE_DRAGGING:
                            MusicEventReporter.reportTabSwitch(tabType, 5);
                            break;
                    }
                }
                // Reset after every selection, so the next page change records its own first
                // state.
                pendingScrollState = -1;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (pendingScrollState == -1 && state != ViewPager.SCROLL_STATE_IDLE) {
                    pendingScrollState = state;
                }
            }
        });

        setOffscreenPageLimit(4);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        channelAdapter.refreshAll();
        // Detaching the adapter leaves the list holding no adapter after the view is gone; a new
        // one is set in onViewCreated.
        subCategoryList.setAdapter(null);
    }

    class MusicSearchListener extends EmptyEditCallback {

        /**
         * -1 after a toggle or finished search; onPathReady increments it, so only the first call
         * after that (-1 to 0) reports the channel page show.
         */
        int changeCount;

        @Override
        public void onToggled(boolean showSearchHistory) {
            changeCount = -1;
            setupTitleBar();
            // Hidden on the next main-thread turn, after the title bar has been restored.
            ThreadUtils3.runOnMainThread(() -> hideSearchLayout());
            getDefaultPosition();
        }

        private void hideSearchLayout() {
            searchLayout.setVisibility(View.GONE);
        }

        @Override
        public void onCancel() {
            createPageChangeListener();
        }

        @Override
        public void onFinished(String keyword, boolean isAutoComplete, String fromPage) {
            changeCount = -1;
            // If the search page is missing or not yet bound, createPageChangeListener creates it,
            // and the keyword goes into its arguments instead of a direct search call.
            if (searchFragment == null || searchFragment.getAdapter2() == null) {
                createPageChangeListener();
                if (!TextUtils.isEmpty(keyword)) {
                    Bundle bundle = searchFragment.getArguments();
                    bundle.putString("keyword", keyword);
                    searchFragment.setArguments(bundle);
                }
            } else {
                // Repeated searches skip rebuilding the search view when it is already shown.
                if (!searching) {
                    createPageChangeListener();
                }
                searchFragment.search(keyword);
            }

            MusicEventReporter.reportSearchKeyword(keyword, isAutoComplete);
        }

        @Override
        public void onPathReady(String keyword) {
            changeCount++;
            // Clears the last results and tells the player that list stopped before a new keyword
            // runs; this does nothing before the search page is bound.
            if (searchFragment != null && searchFragment.getAdapter2() != null) {
                List<Music> items = searchFragment.getAdapter2().getItems();
                MusicPlayer.getInstance().onMusicListStopped(items);
                searchFragment.getAdapter2().clearItems();
                searchFragment.getAdapter2().notifyDataSetChanged();

                if (changeCount == 0) {
                    MusicEventReporter.reportChannelPageShow();
                }
            }
        }
    }

    private void saveLastTabPosition(int scene, int position) {
        // Stored per scene, e.g. scene 0 uses "music_last_tab_position_0".
        CachedLoginInfo.putInt("music_last_tab_position_" + scene, position);
    }

    private int getLastTabPosition(int scene) {
        // -1 means no position was saved for this scene; setupTabs treats that case separately.
        return CachedLoginInfo.getInt("music_last_tab_position_" + scene, -1);
    }

    private void setupTitleBar() {
        ActionBarStyler.setIconResource(leftButton, R.drawable.ic_titlebar_close);
        ActionBarStyler.setIconResource(rightButton, R.drawable.ic_titlebar_search);
        ActionBarStyler.setTextResource(titleText, R.string.music);

        rightButton.setVisibility(View.VISIBLE);
        titleText.setVisibility(View.VISIBLE);
        // Listeners are set again on each call, since onSearchClicked changes the left icon and
        // hides the right button and title.
        leftButton.setOnClickListener(view -> onBackClicked(view));
        rightButton.setOnClickListener(view -> onSearchClicked(view));

    }

    private void onBackClicked(View v) {
        getActivity().onBackPressed();
    }

    private void onSearchClicked(View v) {
        Fragment current = getCurrentFragment();
        // Only BaseMusicFragment tabs expose a music list, so other tab types skip the stop
        // notice.
        if (current instanceof BaseMusicFragment) {
            BaseMusicFragment f = (BaseMusicFragment) current;
            MusicPlayer.getInstance().onMusicListStopped(f.getPageLoader().getItems());
        }
        searchLayout.setVisibility(View.VISIBLE);
        // Empty keyword and history list, so each search starts fresh.
        searchLayout.setSearchKeyword("");
        searchLayout.showSearchHistory();
        ActionBarStyler.applyDefaultIcon(leftButton);

        rightButton.setVisibility(View.GONE);
        titleText.setVisibility(View.GONE);

        MusicEventReporter.reportMusicSearchClick();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request 1001 with RESULT_OK and a non-null Intent is passed on; any other result is
        // ignored.
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK && data != null) {
            finishWithResult(Activity.RESULT_OK, data);
        }
    }

    public void finishWithResult(int resultCode, Intent data) {
        // Stops after detachment, because getActivity may then return null.
        if (!isAdded()) {
            return;
        }

        getActivity().setResult(resultCode, data);
        getActivity().finish();

        // Saved after finish is requested; the fragment is still added, so the current pager
        // position can still be read.
        saveLastTabPosition(scene, getCurrentPosition());
    }

    @Override
    public String getPageUrl() {
        switch (scene) {
            case 0:
                return "ks://online_music/record";

            case 1:
                return "ks://online_music/edit";

            default:
                // Any scene other than 0 or 1 throws here, so callers must pass one of those two.
                throw new IllegalArgumentException("Illegal enter type:" + scene);
        }
    }

    /**
     * Enters search mode: hides the pager, grid, separators and tab strip, then shows the search
     * list in tabs_container.
     */
    void createPageChangeListener() {
        viewPager.setVisibility(View.GONE);
        subCategoryList.setVisibility(View.GONE);
        titleBarSeparator.setVisibility(View.GONE);
        subCategorySeparator.setVisibility(View.GONE);
        tabStrip.setVisibility(View.GONE);
        if (searchFragment == null) {
            // Created once and reused; on later calls its old results are cleared and it is shown
            // again.
            searchFragment = new MusicListFragment();
            Bundle b = new Bundle();
            b.putInt("scene", scene);
            searchFragment.setArguments(b);
            getChildFragmentManager().beginTransaction().replace(R.id.tabs_container, searchFragment).commit();
        } else if (searchFragment.getPageLoader() != null) {
            searchFragment.getAdapter2().clearItems();
            searchFragment.getAdapter2().notifyDataSetChanged();
            getChildFragmentManager().beginTransaction().show(searchFragment).commit();
        }
        // Page tracking is left and re-entered so logs see the switch; getLogInfo reports "search"
        // while this flag is set.
        searching = true;
        onPageLeave();
        onPageEnter(1);
    }

    /**
     * Leaves search mode: hides the search page if it exists and shows the tab views again, the
     * reverse of createPageChangeListener.
     */
    void getDefaultPosition() {
        if (searchFragment != null) {
            getChildFragmentManager().beginTransaction().hide(searchFragment).commit();
        }
        viewPager.setVisibility(View.VISIBLE);
        subCategoryList.setVisibility(View.VISIBLE);
        titleBarSeparator.setVisibility(View.VISIBLE);
        subCategorySeparator.setVisibility(View.VISIBLE);
        tabStrip.setVisibility(View.VISIBLE);

        AnimatorSet set = new AnimatorSet();
        // The pager fades from alpha 0 to 1 over 200 ms.
        set.setDuration(200);
        set.play(ObjectAnimator.ofFloat(viewPager, View.ALPHA, 0, 1));
        set.start();

        searching = false;
        onPageLeave();
        onPageEnter(1);
    }

    @Override
    public void refresh() {
        // The channel list is only requested again when nothing was loaded, from the cache or the
        // network.
        if (tabResponse == null) {
            requestChannels();
        }
        super.refresh();
    }

    public boolean onBackPressed2() {
        // The search layout handles back first, e.g. closing search; in that case the search
        // results are reported stopped and the page stays.
        if (searchLayout.onBackPressed()) {
            if (searchFragment != null) {
                MusicPlayer.getInstance().onMusicListStopped(searchFragment.getPageLoader().getItems());
            }
            return true;
        }

        // Otherwise the activity closes with RESULT_CANCELED; the method returns true on both
        // paths.
        finishWithResult(Activity.RESULT_CANCELED, null);
        return true;
    }

    @Override
    public List<TabItem> createTabs() {
        // Empty at first; the real tabs are set by setupTabs once channels are loaded.
        return Collections.emptyList();
    }

    @SuppressLint("CheckResult")
    void requestChannels() {
        // Any earlier failure view is replaced by the loading tips before the request starts.
        TipsManager.hide(tabsContainer, TipsType.LOADING_FAILED);
        TipsManager.show(tabsContainer, TipsType.LOADING);
        // Results are handled on the main thread; success goes to onChannelsLoaded and errors to
        // showLoadError.
        MusicApiProvider.getApi().fetchMusicMeta(scene)
                .map(new ResponseMapFunction<>())
                .observeOn(KwaiSchedulers.mainThread)
                .subscribe(
                        response -> onChannelsLoaded(response),
                        throwable -> showLoadError(throwable)
                );
    }

    private void onChannelsLoaded(MusicTabResponse response) {
        // A late response after detachment is dropped so no views are touched.
        if (!isAdded()) {
            return;
        }

        tabResponse = response;
        TipsManager.hide(tabsContainer, TipsType.LOADING);

        setupTabs(response);
    }

    private void showLoadError(Throwable error) {
        TipsManager.hide(tabsContainer, TipsType.LOADING);

        // If tabs from the cache or an earlier load are showing, a failed refresh keeps them and
        // shows no error.
        if (tabResponse != null && tabResponse.getItems().size() > 0) {
            return;
        }

        View view = TipsManager.show(tabsContainer, TipsType.LOADING_FAILED);
        View retryBtn = view.findViewById(R.id.retry_btn);
        retryBtn.setOnClickListener(v -> onRetryClicked(v));

        Drawable bg = DesignDrawables.colorStates(R.color.color_177fe2, DensityUtils.dpToPx(4f));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            retryBtn.setBackground(bg);
        } else {
            retryBtn.setBackgroundDrawable(bg);
        }

        ImageView icon = (ImageView) view.findViewById(R.id.icon);
        icon.setImageDrawable(DesignDrawables.tintedResource(
                R.drawable.ic_placeholder_wifi_disconnected,
                R.color.color_000000_alpha_12
        ));

        TextView descriptionView = (TextView) view.findViewById(R.id.description);
        String description = null;
        // Only a KwaiException carries a server message; otherwise the description keeps its
        // layout text.
        if (error instanceof KwaiException) {
            description = ((KwaiException) error).mErrorMessage;
        }
        if (!TextUtils.isEmpty(description)) {
            descriptionView.setText(description);
        }

        ErrorHandler.handleLoginExpired(error, view);
    }

    private void onRetryClicked(View view) {
        requestChannels();
    }

    String getChannelsCacheKey() {
        // One cache entry per scene, e.g. scene 1 uses "music_channels_v2_1".
        return "music_channels_v2_" + scene;
    }

    private void loadCachedChannels() {
        TipsManager.show(tabsContainer, TipsType.LOADING);
        new AsyncTask<Void, Void, MusicTabResponse>() {
            @Override
            protected MusicTabResponse doInBackground(Void... params) {
                // Runs on the thread pool, so the cache is read off the main thread.
                return CacheManager.get(getChannelsCacheKey(), CategoryResponse.class);
            }

            @Override
            protected void onPostExecute(MusicTabResponse result) {
                if (!isAdded()) {
                    return;
                }

                // A missing entry or one without tabs leaves the loading tips up until the network
                // answers.
                if (result != null && result.mTabs != null) {
                    tabResponse = result;
                    TipsManager.hide(tabsContainer, TipsType.LOADING);
                    setupTabs(tabResponse);
                }
                // Always refresh from the network, even after showing cached tabs
                requestChannels();
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    void setupTabs(MusicTabResponse response) {
        List<TabItem> tabs = new ArrayList<>();
        List<Channel> channels = new ArrayList<>();
        // Each tab's arguments carry the scene, channel id, name and the MusicTab itself;
        // onPageSelected and getLogInfo read "music_channel" back.
        for (int i=0;i<response.getItems().size();i++) {
            MusicTab ch = response.getItems().get(i);
            PagerSlidingTabStrip.TabInfo tabInfo = new PagerSlidingTabStrip.TabInfo(ch.mName, ch.mName);
            Bundle bundle = new Bundle();
            bundle.putInt("scene", scene);
            bundle.putLong("channel_id", ch.mId);
            bundle.putString("channel_name", ch.mName);
            bundle.putParcelable("music_channel", ch);
            final Class<? extends Fragment> clazz;
            // Type maps to fragment class: "local" and "favorite" get their own fragments, and any
            // other type gets the ui MusicListFragment.
            switch (ch.mType.toLowerCase(Locale.US)) {
                case "local":
                    clazz =  LocalMusicFragment.class;
                    break;

                case "favorite":
                    clazz = MusicSceneFragment.class;
                    break;

                default:
                    clazz = com.dalrario.kwik.music.ui.MusicListFragment.class;
                    break;
            }
            tabs.add(new TabItem(tabInfo, clazz, bundle));
        }

        // Channels are optional; null gives an empty list, and setupChannelList then hides the
        // grid.
        if (response.mChannels != null) {
            channels.addAll(response.mChannels);
        }

        setupChannelList(channels);
        setTabs(tabs);

        int defaultPosition = getLastTabPosition(scene);
        int count = tabs.size();
        // With no saved position, tab 0 is selected only when there is more than one tab; a saved
        // position is used only if in range, e.g. saved 3 with 2 tabs leaves the pager as it is.
        if (defaultPosition == -1) {
            if (count > 1) {
                setCurrentPosition(0);
            }
        } else if (count > defaultPosition) {
            setCurrentPosition(defaultPosition);
        }

        tabStrip.setMode(1);
    }

    private void setupChannelList(List<Channel> channels) {
        // Null or empty input clears the grid and hides it with both separators.
        if (channels == null || channels.size() == 0) {
            channelAdapter.clearItems();

            subCategoryList.setVisibility(View.GONE);
            titleBarSeparator.setVisibility(View.GONE);
            subCategorySeparator.setVisibility(View.GONE);
            return;
        }

        // 16dp side and 10dp vertical padding, in four columns.
        final int sidePadding = DensityUtils.dpToPx(16);
        final int topPadding = DensityUtils.dpToPx(10);
        subCategoryList.setPadding(sidePadding, topPadding, sidePadding, topPadding);
        gridLayoutManager.setSpanCount(4);

        titleBarSeparator.setVisibility(View.VISIBLE);
        subCategorySeparator.setVisibility(View.VISIBLE);
        subCategoryList.setVisibility(View.VISIBLE);
        channelAdapter.setTabs(channels);
        channelAdapter.notifyDataSetChanged();
    }



    @Override
    public ClientStat.ClientStat2 getPageParams() {
        // Uses the saved tab position, not the pager's current one; with nothing saved, -1 is
        // passed in, and a null tab gives an empty name.
        PagerSlidingTabStrip.TabInfo tabItem = getTabItem(getLastTabPosition(scene));

        String tabName = tabItem == null ? "" : tabItem.getTitle().toString();

        ClientStat.ClientStat2 clientStat2 = new ClientStat.ClientStat2();
        ClientStat.TabPackage tabPackage = new ClientStat.TabPackage();
        tabPackage.name = tabName;
        clientStat2.tabPackage = tabPackage;

        return clientStat2;
    }

    @Override
    public LogParams getLogInfo() {
        // Search mode is reported as its own tab type regardless of the hidden pager's tab.
        if (searching) {
            return LogParams.newBuilder().put("tab_type", "search").build();
        }

        Fragment fragment = getCurrentFragment();
        // Null is returned whenever the current tab, its arguments or its MusicTab is missing.
        if (fragment == null) {
            return null;
        }

        Bundle args = fragment.getArguments();
        if (args == null) {
            return null;
        }

        MusicTab channel = args.getParcelable("music_channel");
        if (channel == null) {
            return null;
        }

        String tabType;
        switch (channel.mType.toLowerCase(Locale.US)) {
            case "local":
                tabType = "local";
                break;

            case "favorite":
                tabType = "like";
                break;

            default:
                tabType = "recommend";
                break;
        }


        return LogParams.newBuilder().put("tab_type", tabType).build();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MusicInfoHolder holder) {
        // Close every activity opened on top of the music activity
        boolean hasMusicActivity = false;
        // Activities after the first MusicActivity in the list are finished; the MusicActivity and
        // those before it stay.
        for (Activity activity : Activities.getActivities()) {
            if (hasMusicActivity) {
                activity.finish();
            } else if (activity instanceof MusicActivity) {
                hasMusicActivity = true;
            }
        }

        Intent intent = new Intent();
        // The picked music goes back to the caller as "music_info" with RESULT_OK.
        intent.putExtra("music_info", holder.info);
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    public int getMaxMusicCount() {
        return 50;
    }


}
