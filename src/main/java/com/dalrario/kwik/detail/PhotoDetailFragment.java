/*
 * Hosts a horizontal pager whose page 0 is the photo feed child and whose page 1, present only
 * when the source type is neither 0 nor 23, is a profile fragment built through the profile module
 * bridge. The feed child reports list page changes back through onPageSelected(PageRecyclerView,
 * ...), which records the selected position and binds that item's feed to the profile once the
 * list is idle. Pager listeners send show events, lock or unlock the activity's slide handling,
 * and tell the profile when it is shown or hidden. The showingProfile flag, switched by logPage,
 * resetLogState, onPageSelected2 and refresh, decides which child answers every log source query.
 * Pausing stops page tracking, and the next resume starts it again for whichever tab is visible.
 */
package com.dalrario.kwik.detail;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dalrario.bugly.Bugly;
import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.app.fragment.BaseFragment;
import com.dalrario.kwik.detail.adapter.DetailPagerAdapter;
import com.dalrario.kwik.detail.logging.FeedDownloadStats;
import com.dalrario.kwik.detail.logging.PageViewTracker;
import com.dalrario.kwik.detail.util.DetailFeedJsonUtils;
import com.dalrario.kwik.detail.util.PagerSettleTracker;
import com.dalrario.kwik.detail.widget.PageRecyclerView;
import com.dalrario.kwik.holder.ProfileOpenEvent;
import com.dalrario.kwik.feed.util.UserUtils;
import com.dalrario.kwik.log.LogParams;
import com.dalrario.kwik.log.LogSource;
import com.dalrario.kwik.log.Trackable;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.module.impl.ModuleLoader;
import com.dalrario.kwik.module.impl.detail.DetailModuleCallbacks;
import com.dalrario.kwik.module.impl.detail.DetailParams;
import com.dalrario.kwik.module.impl.profile.BaseProfileFragment;
import com.dalrario.kwik.module.impl.profile.ProfileModuleBridge;
import com.kuaishou.client.log.content.packages.nano.ClientContent;
import com.kwai.kanas.Kanas;
import com.kwai.kanas.event.ShowEvent;

import org.greenrobot.eventbus.EventBus;

public class PhotoDetailFragment extends BaseFragment implements PageRecyclerView.OnPageChangeListener, LogSource,
        DetailModuleCallbacks {
    /**
     * Argument key for the holder id; PhotoFeedFragment.newInstance writes the same literal, so
     * both fragments read one id.
     */
    private static final String KEY_ARG_HOLDER_ID = "key_arg_holder";

    /**
     * List index last reported by the feed child; bindProfileFeed uses it to pick the feed shown
     * in the profile.
     */
    private int selectedPosition;
    /**
     * Captured on the first list page callback; until then it is null and getRecyclerPosition
     * returns -1.
     */
    private PageRecyclerView recyclerView;
    /**
     * Set when a list page is selected while the list is idle and the profile has been bound;
     * cleared once a swipe toward the profile is seen, so the profile is notified only once per
     * binding.
     */
    private boolean pageSettled;
    /**
     * Set by openProfile so that a programmatic move counts as a swipe however small the first
     * offset is.
     */
    private boolean profileRequested;

    /**
     * Pager positions, also used as the item ids inside the child fragment tags.
     */
    private static final int TYPE_DETAIL = 0;
    private static final int TYPE_PROFILE = 1;

    /**
     * Set in onPause and cleared in onResume, so tracking restarts only after a real pause.
     */
    private boolean pendingSwitch;
    private PagerSettleTracker scrollHelper;

    private ViewPager viewPager;
    private PhotoDetailActivity activity;
    private PageViewTracker pageLogger;
    private BaseProfileFragment profileFragment;
    private PhotoFeedFragment photoFragment;

    /**
     * Taken from the lookup's startIndex; stays 0 when no params exist, which gives a single page.
     */
    private int sourceType;
    private int holderId;
    private FragmentManager.FragmentLifecycleCallbacks fragmentCallbacks;

    // whether the log state currently belongs to the profile page
    private boolean showingProfile = false;

    private com.r0adkll.slidr.model.SlidrInterface slidrConfig;

    public static PhotoDetailFragment newInstance(int holderId) {
        PhotoDetailFragment f = new PhotoDetailFragment();
        Bundle b = new Bundle();
        b.putInt(KEY_ARG_HOLDER_ID, holderId);
        f.setArguments(b);
        return f;
    }

    /**
     * Builds the same "android:switcher:<viewId>:<id>" tag that FragmentPagerAdapter gives its
     * fragments, so children restored by the child fragment manager can be found again after
     * recreation.
     */
    private static String makeFragmentName(int viewId, long id) {
        return "android:switcher:" + viewId + ":" + id;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a PhotoDetailActivity; any other context throws ClassCastException
        // here.
        activity = (PhotoDetailActivity) context;
        pageLogger = new PageViewTracker(activity);
        pageLogger.reportPageView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        holderId = getArguments().getInt(KEY_ARG_HOLDER_ID);

        // The lookup can return null, and sourceType then keeps its default of 0.
        DetailParams params = DetailParams.lookup(holderId);
        if (params != null) {
            sourceType = params.startIndex;
        }
        // Watches direct children only (registered with false below). When a profile fragment
        // reaches its activity-created state, its back button is wired to scroll the pager back to
        // page 0. The listener goes on the profileFragment field, not on f. These callbacks are
        // unregistered in onDestroy.
        fragmentCallbacks = new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentActivityCreated(FragmentManager fm, Fragment f, Bundle savedInstanceState) {
                super.onFragmentActivityCreated(fm, f, savedInstanceState);

                if (f instanceof BaseProfileFragment && profileFragment != null) {
                    profileFragment.setOnBackClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            viewPager.setCurrentItem(0, true);
                        }
                    });
                }
            }
        };
        getChildFragmentManager().registerFragmentLifecycleCallbacks(fragmentCallbacks, false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_photo_detail_container, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        slidrConfig = activity.getSlidr();
        // The inflated layout root must itself be the ViewPager, or this cast fails.
        viewPager = (ViewPager) view;
        scrollHelper = new PagerSettleTracker(viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
                // A new drag that starts while the settle tracker still reports settling sends the
                // feed at the current list position to FeedDownloadStats; with no captured list
                // the position is -1 and nothing is sent.
                if (state == ViewPager.SCROLL_STATE_DRAGGING && scrollHelper.isSettling()) {
                    int position = getRecyclerPosition();
                    if (position != -1) {
                        DetailFeed feed = ((DetailPagerAdapter) photoFragment.getAdapter2()).getTabItem(position);
                        if (feed != null) {
                            FeedDownloadStats.reportProfilePull(feed);
                        }
                    }
                }
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Sends one show event per pager selection; see reportPageEvent.
                reportPageEvent(position);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Once isSwipeComplete holds, both flags are cleared before the profile is told,
                // so later scroll frames skip this until a new idle list selection sets
                // pageSettled again.
                if (isSwipeComplete(positionOffset)) {
                    pageSettled = false;
                    profileRequested = false;
                    notifyProfileHidden();
                }
            }

            @Override
            public void onPageSelected(int position) {
                // Posted for every selection, including the return to page 0.
                EventBus.getDefault().post(new ProfileOpenEvent(position));
                // On the feed page the activity's slide handling is unlocked; on the profile page
                // it is locked and the profile is told it is shown.
                if (position == 0) {
                    if (slidrConfig != null) {
                        slidrConfig.unlock();
                    }
                } else {
                    if (slidrConfig != null) {
                        slidrConfig.lock();
                    }
                    showProfileFeed();
                }
            }
        });

        // Reuses a feed child the child manager restored under the pager's tag, and creates one
        // only when none exists.
        photoFragment = (PhotoFeedFragment) getChildFragmentManager().findFragmentByTag(makeFragmentName(viewPager.getId(), TYPE_DETAIL));
        if (photoFragment == null) {
            photoFragment = PhotoFeedFragment.newInstance(holderId);
        }

        int pageCount = 1;
        // For example, sourceType 5 gives two pages, while 0 or 23 gives one page and leaves
        // profileFragment null, so every profile call below is skipped by its null check.
        if (sourceType != 0 && sourceType != 23) {
            pageCount = 2;
            profileFragment = (BaseProfileFragment) getChildFragmentManager().findFragmentByTag(makeFragmentName(viewPager.getId(), TYPE_PROFILE));
            if (profileFragment == null) {
                ProfileModuleBridge bridge = ModuleLoader.getModule(ProfileModuleBridge.class);
                profileFragment = (BaseProfileFragment) bridge.createProfileFragment();
            }
        }

        PhotoDetailPagerAdapter adapter = new PhotoDetailPagerAdapter(getChildFragmentManager(), pageCount);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0);
    }

    /**
     * Registers a back-press handler on the host, which must be a HostActivity.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ((HostActivity) getActivity()).addBackPressListener(() -> handleBackPress());
    }

    /**
     * Consumes the back press only on the profile tab, by animating back to the feed page;
     * otherwise returns false so the host handles it.
     */
    private boolean handleBackPress() {
        if (isProfileTabSelected()) {
            viewPager.setCurrentItem(TYPE_DETAIL, true);
            return true;
        }
        return false;
    }

    /**
     * After a pause, tracking restarts in state 1 for the visible tab: the feed tab goes through
     * logPage, the profile tab through onPageSelected2. On the first resume pendingSwitch is false
     * and nothing is logged here.
     */
    @Override
    public void onResume() {
        super.onResume();
        // log the visible page again after coming back
        if (pendingSwitch) {
            if (viewPager.getCurrentItem() == 0) {
                logPage(1);
            } else {
                onPageSelected2(1);
            }
        }
        pendingSwitch = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        pendingSwitch = true;
        pageLogger.stopTracking();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getChildFragmentManager().unregisterFragmentLifecycleCallbacks(fragmentCallbacks);
    }

    /**
     * Called by the feed child's list on each page change. It stops tracking and then restarts it
     * for the feed side in state 0, in that order, so each list page starts a fresh tracking span.
     */
    @Override
    public void onPageSelected(PageRecyclerView recyclerView, int nextIndex, int oldIndex) {
        selectedPosition = nextIndex;
        if (this.recyclerView == null) {
            this.recyclerView = recyclerView;
        }
        resetLogState();
        logPage(0);

        // bind the profile only once the list is idle
        if (this.recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
            pageSettled = true;
            bindProfileFeed();
        }
    }

    /**
     * Takes the current feed from the child (setupRefreshLayout returns it), and does nothing
     * while either the child or its feed is missing. Position 0 is tagged "DETAIL" and any other
     * position "PROFILE"; the same tag goes into the event's page and its content package.
     */
    void reportPageEvent(int position) {
        if (photoFragment == null) {
            return;
        }
        Feed feed = photoFragment.setupRefreshLayout();
        if (feed == null) {
            return;
        }
        String type = position == TYPE_DETAIL ? "DETAIL" : "PROFILE";
        ShowEvent params = ShowEvent.builder().params(DetailFeedJsonUtils.toJson(feed))
                .page(type)
                .contentPackage(DetailFeedJsonUtils.buildPhotoKey(type, feed))
                .build();
        Kanas.get().logShowEvent(params);
    }

    /**
     * With source type 23 there is no profile page, so the activity is closed instead; otherwise
     * the flag is set before the animated move so that isSwipeComplete accepts it.
     */
    public void openProfile() {
        if (sourceType == 23) {
            getActivity().finish();
        } else {
            profileRequested = true;
            viewPager.setCurrentItem(TYPE_PROFILE, true);
        }
    }

    /**
     * logPage and resetLogState point logging at the feed side; onPageSelected2 and refresh point
     * it at the profile side.
     */
    public void logPage(int state) {
        showingProfile = false;
        pageLogger.startTracking(state);
    }

    public void resetLogState() {
        showingProfile = false;
        pageLogger.stopTracking();
    }

    @Override
    public void onPageSelected2(int state) {
        showingProfile = true;
        pageLogger.startTracking(state);
    }

    @Override
    public void refresh() {
        showingProfile = true;
        pageLogger.stopTracking();
    }

    /**
     * The fallbacks used while a child is missing are 1 for the profile side and 4 for the feed
     * side; 4 is also what PhotoFeedFragment itself returns.
     */
    @Override
    public int getPageType() {
        if (showingProfile) {
            return profileFragment == null ? 1 : profileFragment.getPageType();
        } else {
            return photoFragment == null ? 4 : photoFragment.getPageType();
        }
    }

    @Override
    public String getPageUrl() {
        if (showingProfile) {
            return profileFragment == null ? "ks://profile" : profileFragment.getPageUrl();
        } else {
            return photoFragment == null ? "ks://photo" : photoFragment.getPageUrl();
        }
    }

    @Override
    public int getPageSource() {
        if (showingProfile) {
            return profileFragment == null ? 4 : profileFragment.getPageSource();
        } else {
            return photoFragment == null ? 7 : photoFragment.getPageSource();
        }
    }

    /**
     * The feed side always answers with this fragment's own name, not the child's.
     */
    @Override
    public String getPageName() {
        if (showingProfile) {
            return profileFragment == null ? super.getPageName() : profileFragment.getPageName();
        }
        return super.getPageName();
    }

    /**
     * This page delegates to its containing fragments and doesn't
     * have logging capability on its own.
     */
    @Override
    public LogParams getLogInfo() {
        if (showingProfile) {
            return profileFragment == null ? null : profileFragment.getLogInfo();
        } else {
            return photoFragment == null ? null : photoFragment.getLogInfo();
        }
    }

    /**
     * Only the profile side has a content package; the feed side always yields null.
     */
    public ClientContent.ContentPackage getLogPackage() {
        if (showingProfile) {
            return profileFragment == null ? null : profileFragment.getLogPackage();
        } else {
            return null;
        }
    }

    public int getRecyclerPosition() {
        return recyclerView != null ? recyclerView.getCurrentItem() : -1;
    }

    public boolean isProfileTabSelected() {
        return viewPager.getCurrentItem() == TYPE_PROFILE;
    }

    // true once the list has settled and the pager is really moving towards the profile
    private boolean isSwipeComplete(float offset) {
        return pageSettled && (profileRequested || offset > 0.01F);
    }

    /**
     * Hands the feed at selectedPosition and its user to the profile, then asks it to bind. It is
     * skipped when the position is not below the adapter's item count; with 3 items, position 3
     * binds nothing.
     */
    private void bindProfileFeed() {
        if (profileFragment != null) {
            DetailPagerAdapter adapter
                    = (DetailPagerAdapter) photoFragment.getAdapter2();
            if (selectedPosition < adapter.getItemCount()) {
                Feed feed = adapter.getTabItem(selectedPosition).getFeed();
                profileFragment.setUser(UserUtils.toUser(feed.mUser));
                profileFragment.setFeed(feed);
                profileFragment.bindData();
            }
        }
    }

    private void notifyProfileHidden() {
        if (profileFragment != null) {
            profileFragment.onPageHidden();
        }
    }

    /**
     * Passes the activity's previous-photo info to the profile each time the profile page is
     * selected.
     */
    private void showProfileFeed() {
        if (profileFragment != null) {
            profileFragment.onPageShown();
            profileFragment.bindPrePhotoInfo(activity.getPrePhotoInfo());
        }
    }

    @Override
    public int getLogType() {
        return 0;
    }

    /**
     * Serves the two held child instances instead of creating new ones, and records the primary
     * fragment so it can be reported through getCurrentFragment.
     */
    public class PhotoDetailPagerAdapter extends FragmentPagerAdapter implements Trackable {
        private int pageCount;
        private Fragment currentFragment;
        // whether this adapter is being updated by a ViewPager
        private boolean attached;

        PhotoDetailPagerAdapter(FragmentManager fm, int max) {
            super(fm);
            pageCount = max;
        }

        @Override
        public void startUpdate(ViewGroup container) {
            super.startUpdate(container);
            attached = true;
        }

        /**
         * Within a ViewPager update pass this goes through the normal fragment transaction;
         * outside one it returns the held fragment without attaching it.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            if (attached) {
                return super.instantiateItem(container, position);
            } else {
                return createFragment(position);
            }
        }

        /**
         * Position 1 is null on a single-page pager, but getCount is then 1 and the pager does not
         * ask for it.
         */
        public Fragment createFragment(int position) {
            switch (position) {
                case 0:
                    return photoFragment;
                case 1:
                    return profileFragment;
                default:
                    return null;
            }
        }

        @Override
        public void finishUpdate(ViewGroup container) {
            // An IllegalStateException from committing the pass's transaction is printed and
            // reported rather than rethrown, and attached is cleared either way.
            try {
                super.finishUpdate(container);
            } catch (IllegalStateException e) {
                e.printStackTrace();
                Bugly.postCaughtException(e);
            }
            attached = false;
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);
            Fragment fragment = (Fragment) object;
            if (fragment != currentFragment) {
                currentFragment = fragment;
            }
        }

        @Override
        public int getCount() {
            return pageCount;
        }

        /**
         * FragmentPagerAdapter asks for this only when no fragment with the position's tag exists,
         * and it receives the held instance.
         */
        @Override
        public Fragment getItem(int position) {
            return createFragment(position);
        }

        @Override
        public Fragment getCurrentFragment() {
            return currentFragment;
        }
    }
}
