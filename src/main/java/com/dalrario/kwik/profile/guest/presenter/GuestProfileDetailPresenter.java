/*
 * Root presenter of the guest profile header. The constructor builds the child presenter tree and
 * attaches each child to a view id. Profile data arrives through setUser, which binds the user at
 * once with no profile. loadUserInfo or reload then fetches the profile, copies it into the user,
 * rebinds every child and posts ProfileLoadedEvent. EventBus drives the rest: ProfileRefreshEvent
 * triggers reload, and UserFollowEvent for the shown user updates its follow status and rebinds.
 */
package com.dalrario.kwik.profile.guest.presenter;

import android.annotation.SuppressLint;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.dalrario.kwik.entity.QUser;
import com.dalrario.kwik.entity.UserProfile;
import com.dalrario.kwik.event.ProfileRefreshEvent;
import com.dalrario.kwik.event.UserFollowEvent;
import com.dalrario.kwik.feed.follow.FollowStateHelper;
import com.dalrario.kwik.model.Me;
import com.dalrario.kwik.model.response.UserProfileResponse;
import com.dalrario.kwik.profile.R;
import com.dalrario.kwik.profile.download.UserProfileMapper;
import com.dalrario.kwik.profile.event.ProfileLoadedEvent;
import com.dalrario.kwik.profile.header.AvatarPresenter;
import com.dalrario.kwik.profile.header.CreatorBadgePresenter;
import com.dalrario.kwik.profile.header.UserDescriptionPresenter;
import com.dalrario.kwik.profile.header.FanCountPresenter;
import com.dalrario.kwik.profile.header.FollowingCountPresenter;
import com.dalrario.kwik.profile.header.KwaiIdPresenter;
import com.dalrario.kwik.profile.header.UserNamePresenter;
import com.dalrario.kwik.profile.header.PostCountPresenter;
import com.dalrario.kwik.profile.header.ProfilePresenter;
import com.dalrario.kwik.profile.header.GenderAgePresenter;
import com.dalrario.kwik.retrofit.ServiceRegistry;
import com.dalrario.kwik.retrofit.b.ApiErrorObserver;
import com.dalrario.kwik.retrofit.service.AppApi;
import com.dalrario.retrofit.function.ResponseMapFunction;
import com.dalrario.retrofit.utils.RxSchedulers;

import io.reactivex.Observable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GuestProfileDetailPresenter extends ProfilePresenter {
  /**
   * These three children are kept as fields because reload, setHeaderClickListener and the error
   * path call into them.
   */
  private GuestAppBarPresenter appBarPresenter;

  private GuestPymkTogglePresenter pymkTogglePresenter;

  private ProfileHeaderPresenter headerPresenter;

  public GuestProfileDetailPresenter(RelativeLayout headerLayout, AppBarLayout appBar) {
    // Children are added in this order; several share id 0.
    this.headerPresenter = new ProfileHeaderPresenter(headerLayout, appBar);
    this.pymkTogglePresenter = new GuestPymkTogglePresenter();
    this.appBarPresenter = new GuestAppBarPresenter();
    addChild(0, this.headerPresenter);
    addChild(R.id.list_recommend_user, new GuestPymkPresenter());
    addChild(R.id.iv_avatar, new AvatarPresenter());
    addChild(R.id.layout_post_count, new PostCountPresenter());
    addChild(R.id.layout_follow_count, new FollowingCountPresenter());
    addChild(R.id.layout_fan_count, new FanCountPresenter());
    addChild(R.id.tv_edit_profile, new GuestFollowPresenter());
    addChild(R.id.tv_name, new UserNamePresenter());
    addChild(R.id.tv_kwai_id, new KwaiIdPresenter());
    addChild(R.id.tv_creator, new CreatorBadgePresenter());
    addChild(R.id.tv_sex_age, new GenderAgePresenter());
    addChild(R.id.tv_desc, new UserDescriptionPresenter());
    addChild(0, this.pymkTogglePresenter);
    addChild(0, this.appBarPresenter);
  }

  @Override
  protected void onViewBound() {
    super.onViewBound();
    if (!EventBus.getDefault().isRegistered(this))
      EventBus.getDefault().register(this); 
  }

  @Override
  protected void onModelBound(Object object, Object callerContext) {
    super.onModelBound(object, callerContext);
  }

  @Override
  protected void bindUserData(QUser user, UserProfile userProfile) {}

  @Override
  protected void onDestroy() {
    EventBus.getDefault().unregister(this);
    super.onDestroy();
    Log.i("memoryLeak", "GuestProfileDetailPresenter: onDestroy");
  }

  public void setHeaderClickListener(View.OnClickListener listener) {
    this.headerPresenter.setLeftClickListener(listener);
  }

  public void setUser(QUser user) {
    // The previous profile is cleared so children never pair the new user with the old user's
    // profile. They bind right away with a null profile until loadUserInfo returns.
    this.profile = null;
    this.user = user;
    bindProfile(this.user, this.profile);
  }

  @SuppressLint({"CheckResult"})
  public void reload() {
    // The recommendation panel is collapsed before the refetch so it does not stay open over stale
    // data.
    collapseRecommend();
    loadUserInfo();
  }

  @SuppressLint({"CheckResult"})
  public void loadUserInfo() {
    // With no user bound, the request goes out with id "".
    String id = "";
    if (this.user != null)
      id = this.user.getId(); 
    AppApi api = ServiceRegistry.getApiService();
    String prsId = null;
    Observable<UserProfileResponse> observable = api.getUserProfile(id, prsId).map(new ResponseMapFunction<>());
    GuestProfileDetailPresenter presenter = this;
    // The user is captured at request time. If setUser switches from user A to B before A's
    // response arrives, presenter.user is no longer A, so A's profile is dropped instead of being
    // copied onto B.
    final QUser requestedUser = this.user;
    observable.observeOn(RxSchedulers.MAIN)
      .subscribe(response -> {
          if (presenter.user == requestedUser)
            presenter.applyUserProfileResponse(response);
        }, new ApiErrorObserver() {
          @Override
          public void accept(Throwable throwable) {
            handleError(throwable);
          }
          
          @Override
          public void handleError(Throwable throwable) {
            // A failed load must stop the refresh spinner before the default error handling runs.
            GuestProfileDetailPresenter.this.appBarPresenter.setRefreshing(false);
            super.handleError(throwable);
          }
        });
  }

  /**
   * The profile is copied into the user before binding, so children see updated fields. The event
   * is posted last so listeners read the updated user.
   */
  private void applyUserProfileResponse(UserProfileResponse response) {
    setUserProfile(response.mUserProfile);
    bindProfile(this.user, this.profile);
    EventBus.getDefault().post((new ProfileLoadedEvent(this.user)));
  }

  private void collapseRecommend() {
    if (this.pymkTogglePresenter != null)
      this.pymkTogglePresenter.collapse(); 
  }

  /**
   * Copies the profile's fields onto this.user, so both the user and the profile carry the loaded
   * data.
   */
  void setUserProfile(UserProfile userProfile) {
    this.profile = userProfile;
    UserProfileMapper.copyProfileToUser(userProfile, this.user);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(ProfileRefreshEvent event) {
    reload();
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(UserFollowEvent profileRelationUpdateEvent) {
    // Only follow changes for the shown user's id are applied.
    if (profileRelationUpdateEvent == null || profileRelationUpdateEvent.user == null || 
      !profileRelationUpdateEvent.user.mId.equals(this.user.getId()))
      return; 
    // The new follow status is stored on the user and every child is rebound, so the follow button
    // and the toggle both redraw.
    this.user.setFollowStatus(FollowStateHelper.getFollowState(profileRelationUpdateEvent.user));
    bindProfile(this.user, this.profile);
  }
}
