/*
 * Guest profile screen: a header run by GuestProfileDetailPresenter above a pager with a posts tab
 * and a likes tab, both given the viewed user. The user comes from arguments, saved state or
 * setUser/bindUser. Main-thread EventBus events for that user's id update privacy state, fragments
 * or pages. refreshPending ties a pull-to-refresh to the next matching ProfileLoadedEvent.
 * pendingTopScroll makes the next updateHeader jump to the first tab unless the app bar was marked
 * collapsed. tabsInitialized lets only the first loaded event pick the starting tab.
 */
package com.dalrario.kwik.profile.guest;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.appbar.AppBarLayout;
import com.dalrario.kwik.app.fragment.recycler.widget.CustomSwipeRefreshLayout;
import com.dalrario.kwik.app.fragment.tab.adapter.TabItem;
import com.dalrario.kwik.app.fragment.tab.adapter.TabPagerAdapter;
import com.dalrario.kwik.app.fragment.tab.widget.PagerSlidingTabStrip;
import com.dalrario.kwik.holder.FeedUpdateEvent;
import com.dalrario.kwik.event.FollowStateEvent;
import com.dalrario.kwik.event.UserInfoEvent;
import com.dalrario.kwik.entity.QUser;
import com.dalrario.kwik.feed.follow.FeedUtils;
import com.dalrario.kwik.log.LogParams;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.model.PrePhotoInfo;
import com.dalrario.kwik.model.Me;
import com.dalrario.kwik.module.impl.detail.DetailModuleCallbacks;
import com.dalrario.kwik.module.impl.profile.BaseProfileFragment;
import com.dalrario.kwik.profile.R;
import com.dalrario.kwik.profile.event.ProfileLoadedEvent;
import com.dalrario.kwik.profile.guest.presenter.GuestProfileDetailPresenter;
import com.dalrario.kwik.profile.guest.pager.GuestPagerHelper;
import com.dalrario.util.DensityUtils;

import com.kuaishou.client.log.content.packages.nano.ClientContent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GuestProfileFragment extends BaseProfileFragment<Feed> {
  private GuestProfileDetailPresenter profilePresenter;
  private QUser user;
  private Feed feed;
  private CustomSwipeRefreshLayout refreshLayout;
  private static final int tabSpaceMargin = DensityUtils.dpToPx(16.0F);
  private TabItem postsTab;
  private TabItem likesTab;
  private boolean refreshPending = false;
  private boolean appBarCollapsed = false;
  private boolean pendingTopScroll = false;
  private boolean tabsInitialized = false;

  public static GuestProfileFragment newInstance() {
    return new GuestProfileFragment();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (getArguments() != null) {
      user = getArguments().getParcelable("QUSER");
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // EventBus throws when one subscriber registers twice, and onCreateView can run again for the
    // same instance when its view is recreated; unregistering waits until onDestroy.
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    }
    return super.onCreateView(inflater, container, savedInstanceState);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Picks the starting tab from the user at view creation; the first matching ProfileLoadedEvent
    // picks it again.
    viewPager.setCurrentItem(GuestPagerHelper.getGuideState(user, viewPager));
    refreshLayout = view.findViewById(R.id.top_refresh_layout);
    refreshLayout.setRefreshing(false);
    refreshLayout.setOnRefreshListener(this::refreshFeeds);
    initPresenter(savedInstanceState);
    setupTabs();
  }

  private void refreshFeeds(){
    // Marks a user-driven refresh so the next matching ProfileLoadedEvent re-runs updateHeader.
    refreshPending = true;
    profilePresenter.reload();
  };

  private void setupTabs() {
    tabStrip.setTabSpaceMargin(tabSpaceMargin);
    tabStrip.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
    tabStrip.setMode(0);
  }

  @Override
  public void setHeaderClickListener(View.OnClickListener listener) {
    profilePresenter.setHeaderClickListener(listener);
  }

  /**
   * Null is ignored. pendingTopScroll is set even when the presenter does not exist yet, so the
   * next updateHeader can reset the tab.
   */
  @Override
  public void setUser(QUser user) {
    if (user == null) {
      return;
    }
    this.user = user;
    pendingTopScroll = true;
    if (profilePresenter != null) {
      profilePresenter.setUser(user);
    }
  }

  /**
   * The activity sets this to true before calling bindUser, which keeps updateHeader from forcing
   * the first tab for that bind.
   */
  public void setAppBarCollapsed(boolean isCollapsed) {
    this.appBarCollapsed = isCollapsed;
  }

  @Override
  public void refreshHeader() {
    if (user == null) {
      return;
    }
    if (profilePresenter != null) {
      profilePresenter.reload();
    }
  }

  @Override
  public void setFeed(Feed feed) {
    this.feed = feed;
  }

  @Override
  public void refreshPages() {
    GuestPagerHelper.refreshPages(viewPager);
  }

  /**
   * Needs a created view, since getView() and viewPager are used. The app bar is expanded without
   * animation, tab 0 is selected without smooth scrolling once per setUser while appBarCollapsed
   * is false, and then the user is bound to the pages. Example: the activity sets appBarCollapsed
   * to true and then calls bindUser, so pendingTopScroll stays true and the current tab is kept.
   */
  @Override
  public void updateHeader() {
    if (user == null) {
      return;
    }
    final AppBarLayout appBarLayout = getView().findViewById(R.id.app_bar_layout);
    appBarLayout.setExpanded(true, false);
    if (!appBarCollapsed && pendingTopScroll) {
        pendingTopScroll = false;
        viewPager.setCurrentItem(0, false);
    }
    GuestPagerHelper.bindUserToPages(user, viewPager);
  }

  /**
   * Called from the activity's onFragmentActivityCreated callback, which follows onViewCreated, so
   * the presenter and view already exist when these three steps run.
   */
  public void bindUser(QUser user) {
    setUser(user);
    refreshHeader();
    updateHeader();
  }

  @Override
  public void onSaveInstanceState(Bundle bundle) {
    super.onSaveInstanceState(bundle);
    // Read back by initPresenter under this "user" key, which is separate from the "QUSER"
    // argument.
    bundle.putParcelable("user", user);
  }

  /**
   * Both tabs share one bundle holding the user as it is at this call. Tab items are built once
   * and reused, so later calls return them with the bundle from the first call.
   */
  @Override
  protected List<TabItem> createTabs() {
    Bundle bundle = new Bundle();
    bundle.putParcelable("QUSER", user);

    List<TabItem> tabs = new ArrayList<>(2);

    if (postsTab == null) {
      String postsTitle = getString(R.string.posts);
      postsTab = new TabItem<>(new PagerSlidingTabStrip.TabInfo(postsTitle, postsTitle),
              GuestPostsFragment.class, bundle);
    }
    tabs.add(postsTab);

    if (likesTab == null) {
      String likedTitle = getString(R.string.likes);
      likesTab = new TabItem<>(new PagerSlidingTabStrip.TabInfo(likedTitle, likedTitle),
              GuestLikedFragment.class, bundle);
    }
    tabs.add(likesTab);

    return tabs;
  }

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_profile;
  }

  @Override
  public void onDestroy() {
    EventBus.getDefault().unregister(this);
    super.onDestroy();
  }

  private void initPresenter(Bundle savedInstanceState) {
    profilePresenter = new GuestProfileDetailPresenter(getView().findViewById(R.id.title_root),
            getView().findViewById(R.id.app_bar_layout));
    profilePresenter.bind(refreshLayout);
    profilePresenter.setModel(null, this);
    // A saved user replaces the one from the arguments and is passed to the presenter; without
    // saved state the presenter gets no user here.
    if (savedInstanceState != null && savedInstanceState.getParcelable("user") != null) {
      user = savedInstanceState.getParcelable("user");
      profilePresenter.setUser(user);
    }
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    if (profilePresenter != null) {
      profilePresenter.destroy();
    }
  }

  /**
   * Events for other users are dropped. Later events only update privacy state and leave the tab
   * the user chose. updateHeader runs only after a pull-to-refresh has set refreshPending.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(ProfileLoadedEvent event) {
    if (user == null || !TextUtils.equals(event.user.getId(), user.getId())) {
      return;
    }

    GuestPagerHelper.updatePrivacyState(user, viewPager);
    if (!tabsInitialized) {
      viewPager.setCurrentItem(GuestPagerHelper.getGuideState(user, viewPager));
    }

    tabsInitialized = true;

    if (refreshPending) {
      refreshPending = false;
      updateHeader();
    }
  }

  /**
   * Acts only for a logged-in viewer and this user's id; user.getId() must be non-null because
   * equals is called on it.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(final FollowStateEvent event) {
    if (user == null || !user.getId().equals(event.userId) || !Me.getInstance().isLoggedIn()) {
      return;
    }
    GuestPagerHelper.updateFragments(viewPager);
  }

  /**
   * Same filters as the follow event, and a pager adapter must also be set before the pages are
   * reloaded.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(UserInfoEvent event) {
    if (user == null || !user.getId().equals(event.userId) || !Me.getInstance().isLoggedIn()
            || viewPager.getAdapter() == null) {
      return;
    }

    GuestPagerHelper.reloadPages(viewPager);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(FeedUpdateEvent event) {
    // Acts only on a feed of this user, and only while the user is followed.
    if (event == null || event.feed == null || event.feed.mUser == null || user == null
          || !user.getId().equals(event.feed.mUser.mId) || !user.isFollowed()) {
      return;
    }
    GuestPagerHelper.updateFragments(viewPager);
    GuestPagerHelper.updatePrivacyState(user, viewPager);
  }

  @Override
  public void refresh() {
    if (user != null) {
      super.refresh();
    }
  }

  /**
   * Inside a DetailModuleCallbacks parent, the parent is told page 0 whatever index was selected;
   * otherwise the base class handles the selection.
   */
  @Override
  public void onPageSelected(int value) {
    if (getParentFragment() instanceof DetailModuleCallbacks) {
      ((DetailModuleCallbacks) getParentFragment()).onPageSelected2(0);
    } else {
      super.onPageSelected(value);
    }
  }

  @Override
  public void refreshData() {
    if (getParentFragment() instanceof DetailModuleCallbacks) {
      ((DetailModuleCallbacks) getParentFragment()).refresh();
    } else {
      super.refreshData();
    }
  }

  /**
   * The user id is filled in only when a user is known.
   */
  @Override
  public ClientContent.ContentPackage getContentPackage() {
    ClientContent.ProfilePackage params = new ClientContent.ProfilePackage();
    if (user != null) {
      params.userId = user.getId();
    }
    params.style = 1;
    ClientContent.ContentPackage clientPackage = new ClientContent.ContentPackage();
    clientPackage.profilePackage = params;
    return clientPackage;
  }

  @Override
  public String getPageName() {
    return "PROFILE";
  }

  @Override
  public LogParams getLogParams() {
    return FeedUtils.buildLogParams(feed);
  }

  /**
   * Assumes page 0 is the GuestPostsFragment, as ordered in createTabs; nothing is forwarded while
   * the adapter has no pages.
   */
  @Override
  public void setPhotoInfo(PrePhotoInfo prePhotoInfo) {
    if (viewPager.getAdapter().getCount() > 0) {
      ((GuestPostsFragment) ((TabPagerAdapter) viewPager.getAdapter()).getFragment(0)).setPhotoInfo(prePhotoInfo);
    }
  }

  @Override
  public String getPageUrl() {
    return "ks://profile";
  }

  @Override
  public int getPageType() {
    return 4;
  }

  @Override
  public int getPageMode() {
    return 1;
  }
}
