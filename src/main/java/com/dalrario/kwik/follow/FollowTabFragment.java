/*
 * Shows the own following list as two tabs, users first and tags second, and each tab receives
 * this fragment's arguments bundle. In onCreate it registers a child lifecycle callback that adds
 * each created child implementing the search listener to the search bar. onCreate also builds the
 * log content package from the params' source. The search bar is only found in onViewCreated, so
 * the callback needs children to be created after the view exists. Each page selection reports a
 * click log built from the tab position and the mUserTabActive flag.
 */
package com.dalrario.kwik.follow;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.dalrario.kwik.app.fragment.tab.TabFragment;
import com.dalrario.kwik.app.fragment.tab.adapter.TabItem;
import com.dalrario.kwik.app.fragment.tab.widget.PagerSlidingTabStrip;
import com.dalrario.kwik.follow.common.FollowTab;
import com.dalrario.kwik.follow.log.FollowLogger;
import com.dalrario.kwik.follow.tag.TagFollowFragment;
import com.dalrario.kwik.follow.userlist.FollowListFragment;
import com.dalrario.kwik.follow.widget.SearchActionBar;
import com.dalrario.kwik.module.impl.follow.FollowIntentParams;
import com.dalrario.kwik.util.ResourceUtils;
import com.kuaishou.client.log.content.packages.nano.ClientContent.ContentPackage;
import com.kuaishou.client.log.content.packages.nano.ClientContent.UserPackage;

import java.util.ArrayList;
import java.util.List;

public class FollowTabFragment extends TabFragment {
    private SearchActionBar mSearchBar;
    /**
     * Written only by the listeners from createTab: true after a tab's onActivated, false after
     * its onDeactivated.
     */
    private boolean mUserTabActive;
    private ContentPackage mPageRequest;

    class PageChangeListener extends ViewPager.SimpleOnPageChangeListener {
        @Override
        public void onPageSelected(int position) {
            // Position 0 is the users tab, giving target user there and tag on position 1; the
            // action is 1 while mUserTabActive is set, else 5.
            FollowLogger.logFollowClick(position == 0, ((FollowIntentParams) FollowTabFragment.this.getArguments().getParcelable("extra_follow_params")).source, FollowTabFragment.this.mUserTabActive ? 1 : 5);
        }
    }

    public static FollowTabFragment newInstance(FollowIntentParams params) {
        Bundle args = new Bundle();
        args.putParcelable("extra_follow_params", params);
        FollowTabFragment followTabFragment = new FollowTabFragment();
        followTabFragment.setArguments(args);
        return followTabFragment;
    }

    @Override
    public String getPageUrl() {
        return "ks://profile/following";
    }

    @Override
    public int getPageSource() {
        return 155;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Connects every search-capable child fragment to the search bar
        getChildFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentCreated(FragmentManager fm, Fragment f, Bundle savedInstanceState) {
                super.onFragmentCreated(fm, f, savedInstanceState);
                if (f instanceof SearchActionBar.OnSearchListener) {
                    FollowTabFragment.this.mSearchBar.addSearchListener((SearchActionBar.OnSearchListener) f);
                }
            }
        }, false);
        // Built eagerly here, so getPageRequest normally returns this package without building it
        // again.
        this.mPageRequest = createPageChangeListener();
    }

    @Override
    public void onResume() {
        super.onResume();
        onChange(1);
    }

    @Override
    public void onPause() {
        super.onPause();
        onHide();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews((ViewGroup) view);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_follow_tab;
    }

    @Override
    public List<TabItem> createTabs() {
        // The tab order must match PageChangeListener, which treats position 0 as the users tab.
        List<TabItem> items = new ArrayList();
        FollowTab followingTab = createTab(R.string.user);
        items.add(new TabItem(followingTab, FollowListFragment.class, getArguments()));
        FollowTab followerTab = createTab(R.string.tags);
        items.add(new TabItem(followerTab, TagFollowFragment.class, getArguments()));
        return items;
    }

    private FollowTab createTab(int textId) {
        // The string resource id, turned into text, serves as the tab id, while the resolved
        // string is the label; for example, R.string.user gives the id as decimal text and the
        // localized label.
        FollowTab followTab = new FollowTab(String.valueOf(textId), getString(textId));
        followTab.setTabListener(new FollowTab.TabListener() {
            @Override
            public void onActivated() {
                FollowTabFragment.this.mUserTabActive = true;
            }

            @Override
            public void onDeactivated() {
                FollowTabFragment.this.mUserTabActive = false;
            }
        });
        return followTab;
    }

    public int getPageMode() {
        return 1;
    }

    public ContentPackage getPageRequest() {
        if (this.mPageRequest == null) {
            this.mPageRequest = createPageChangeListener();
        }
        return this.mPageRequest;
    }

    private void initViews(ViewGroup root) {
        this.mSearchBar = (SearchActionBar) root.findViewById(R.id.title_root);
        this.mSearchBar.setTitle(ResourceUtils.getString(R.string.following, new Object[0]));
        ((PagerSlidingTabStrip) root.findViewById(R.id.tabs)).setMode(1);
        // Registered after the view exists, so page selections from then on go through
        // PageChangeListener.
        addPageChangeListener(new PageChangeListener());
    }

    private ContentPackage createPageChangeListener() {
        // Needs non-null params in the arguments; their source becomes the user id in the returned
        // package.
        FollowIntentParams params = (FollowIntentParams) getArguments().getParcelable("extra_follow_params");
        UserPackage personPage = new UserPackage();
        personPage.userId = params.source;
        ContentPackage page = new ContentPackage();
        page.userPackage = personPage;
        return page;
    }
}
