/*
 * Drives the header's single action button. On the viewer's own profile it shows an edit-profile
 * label and opens the info editor. On someone else's profile it shows follow, following, requested
 * or unblock, and a click follows or unblocks. Follows go through FollowController, which reports
 * back via onFollowed/onUnfollowed so the button can be redrawn and the action logged. EventBus
 * events update the button: login completion, and block or unblock events whose value matches the
 * shown user's id. Registration happens in onViewBound and is undone in onDestroy.
 */
package com.dalrario.kwik.profile.guest.presenter;

import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.app.base.result.ActivityResultCallback2;
import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.entity.QUser;
import com.dalrario.kwik.entity.UserProfile;
import com.dalrario.kwik.holder.TextHolder;
import com.dalrario.kwik.holder.LoginFinishedEvent;
import com.dalrario.kwik.holder.TitleHolder;
import com.dalrario.kwik.model.Me;
import com.dalrario.kwik.module.impl.ModuleLoader;
import com.dalrario.kwik.module.impl.login.LoginModuleBridge;
import com.dalrario.kwik.profile.ProfileViewHelper;
import com.dalrario.kwik.profile.R;
import com.dalrario.kwik.profile.edit.UserInfoEditActivity;
import com.dalrario.kwik.profile.log.ProfileLogger;
import com.dalrario.kwik.profile.header.ProfilePresenter;
import com.dalrario.kwik.useroperator.block.BlockUser;
import com.dalrario.kwik.useroperator.follow.FollowController;
import com.dalrario.kwik.useroperator.follow.FollowRequestBuilder;
import com.dalrario.kwik.util.ResourceUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GuestFollowPresenter extends ProfilePresenter implements FollowController.FollowCallback {
  /**
   * Localized labels are read once in onViewBound and reused on every button redraw.
   */
  String followText;

  TextView followButton;

  String followingText;

  String unblockText;

  String requestedText;

  /**
   * The SOURCE intent extra plus the host activity's page source and tag are forwarded into each
   * follow request.
   */
  String source;

  String pageSource;

  String pageTag;

  @Override
  protected void onViewBound() {
    super.onViewBound();
    // EventBus rejects registering the same subscriber twice, so registration is checked first.
    if (!EventBus.getDefault().isRegistered(this))
      EventBus.getDefault().register(this); 
    this.unblockText = ResourceUtils.getString(R.string.unblock, new Object[0]);
    this.followText = ResourceUtils.getString(R.string.follow, new Object[0]);
    this.followingText = ResourceUtils.getString(R.string.following, new Object[0]);
    this.requestedText = ResourceUtils.getString(R.string.requested, new Object[0]);
    // The bound view is the button itself.
    this.followButton = (TextView)getView();
    HostActivity activity = (HostActivity)getActivity();
    this.source = activity.getIntent().getStringExtra("SOURCE");
    this.pageSource = String.valueOf(activity.getPageSource());
    this.pageTag = activity.getPageTag();
  }

  @Override
  protected void onModelBound(Object object, Object callerContext) {
    super.onModelBound(object, callerContext);
    GuestFollowPresenter guestFollowPresenter = this;
    // The click listener is re-set on each model bind and reads this.user only when clicked, so it
    // always acts on the latest user.
    this.followButton.setOnClickListener(v -> guestFollowPresenter.onButtonClick(v));
  }

  private void onButtonClick(View v) {
    // This is the own-profile test. With no user bound, the compared id is "-1", so a logged-in
    // viewer only gets the editor when the ids really match.
    if (Me.get().isLogined() && TextUtils.equals(Me.get().getId(), (this.user != null) ? this
        .user.getId() : "-1")) {
      getActivity().startActivity(UserInfoEditActivity.newIntent(false));
      String userId = "";
      if (this.user != null)
        userId = this.user.getId(); 
      ProfileLogger.logProfileEditInfo(userId);
    } else {
      onFollowClick();
    } 
  }

  @Override
  protected void onDestroy() {
    EventBus.getDefault().unregister(this);
    super.onDestroy();
  }

  void onFollowClick() {
    // A click before any user is bound does nothing. For a blocked user the button acts as
    // unblock.
    if (this.user == null)
      return; 
    if (this.user.isBlocked()) {
      // A blocked user's button unblocks instead of following; TitleHolder then refreshes the
      // button.
      BlockUser.unblock(this.user, (HostActivity)getActivity());
    } else {
      requestFollow();
    } 
  }

  private void requestFollow() {
    // Follow needs an activity and a user. A logged-out viewer is sent to login with request code
    // 26. On success this method runs again, so the follow continues once logged in.
    if (getActivity() == null)
      return; 
    if (this.user == null)
      return; 
    if (!Me.get().isLogined()) {
      ModuleLoader.getModule(LoginModuleBridge.class)
        .login(getActivity(), 26, ResourceUtils.getString(R.string.follow_user_to_login, new Object[0]), new ActivityResultCallback2() {
            @Override
            public void onResultOk(Intent data) {
              GuestFollowPresenter.this.requestFollow();
            }
          });
      return;
    } 
    showFollowDialog();
  }

  private void showFollowDialog() {
    // The request carries the source extra and the page id and name captured in onViewBound.
    FollowRequestBuilder param = (new FollowRequestBuilder(this.user)).setExtra(this.source).setPageId(this.pageSource).setPageName(this.pageTag);
    FollowController followDialog = new FollowController((HostActivity)getActivity(), this.user);
    followDialog.setListener(this);
    followDialog.setRequestBuilder(param);
    followDialog.follow();
  }

  private boolean isSelfProfile() {
    return (Me.get().isLogined() && Me.get().getId().equals((this.user != null) ? this.user
        .getId() : "-1"));
  }

  /**
   * The own profile gets a grey rounded background and the edit label. setBackground exists only
   * from API 16, so older releases use setBackgroundDrawable.
   */
  private void updateEditButton() {
    if (isSelfProfile()) {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
        this.followButton.setBackground(DesignDrawables.roundRectFillResource(R.color.color_000000_alpha_4, 
              ResourceUtils.getDimension(R.dimen.profile_edit_user_info_bg_radius)));
      } else {
        this.followButton.setBackgroundDrawable(DesignDrawables.roundRectFillResource(R.color.color_000000_alpha_4, 
              ResourceUtils.getDimension(R.dimen.profile_edit_user_info_bg_radius)));
      } 
      this.followButton.setTextColor(ResourceUtils.getColor(R.color.color_000000_alpha_72));
      this.followButton.setText(ResourceUtils.getString(R.string.edit_profile_info, new Object[0]));
    } else {
      updateFollowButton();
    } 
  }

  private void updateFollowButton() {
    // Returns early for the own profile or with no user. Blocked state takes priority over follow
    // status, and a status other than 0, 1 or 2 leaves the button as it was.
    if (isSelfProfile())
      return; 
    if (this.user == null)
      return; 
    if (this.user.isBlocked()) {
      ProfileViewHelper.setTextRoundedBackground(this.followButton, R.color.color_ff8000, (int) ResourceUtils.getDimension(R.dimen.profile_edit_user_info_bg_radius));
      this.followButton.setTextColor(ResourceUtils.getColor(R.color.color_main_contrast_color));
      this.followButton.setText(this.unblockText);
    } else {
      // 2: not followed, 0: following, 1: follow requested
      int followStatus = this.user.getFollowStatus();
      if (followStatus == 2) {
        ProfileViewHelper.setTextRoundedBackground(this.followButton, R.color.color_ff8000, (int) ResourceUtils.getDimension(R.dimen.profile_edit_user_info_bg_radius));
        this.followButton.setTextColor(ResourceUtils.getColor(R.color.color_main_contrast_color));
        this.followButton.setText(this.followText);
      } else if (followStatus == 0) {
        ProfileViewHelper.setTextRoundedBackground(this.followButton, R.color.color_000000_alpha_4, (int) ResourceUtils.getDimension(R.dimen.profile_edit_user_info_bg_radius));
        this.followButton.setTextColor(ResourceUtils.getColor(R.color.color_000000_alpha_72));
        this.followButton.setText(this.followingText);
      } else if (followStatus == 1) {
        ProfileViewHelper.setTextRoundedBackground(this.followButton, R.color.color_000000_alpha_4, (int) ResourceUtils.getDimension(R.dimen.profile_edit_user_info_bg_radius));
        this.followButton.setTextColor(ResourceUtils.getColor(R.color.color_000000_alpha_72));
        this.followButton.setText(this.requestedText);
      } 
    } 
  }

  /**
   * Logging in can change whether this is the own profile, so the button is re-chosen between edit
   * and follow.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(LoginFinishedEvent event) {
    updateEditButton();
  }

  @Override
  protected void bindUserData(QUser user, UserProfile userProfile) {
    // A null user leaves the button untouched.
    if (user == null)
      return; 
    updateEditButton();
    updateFollowButton();
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(TitleHolder unblockUserEvent) {
    // A matching unblock event clears the blocked flag locally, redraws the button as a follow
    // state and logs the event. Events for other ids are ignored.
    if (this.user != null && TextUtils.equals(this.user.getId(), unblockUserEvent.value)) {
      this.user.setBlocked(false);
      updateFollowButton();
      ProfileLogger.logProfileEvent1211(this.user.getId());
    } 
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(TextHolder blockUserEvent) {
    // A matching block event marks the user blocked, so the button switches to unblock.
    if (this.user != null && TextUtils.equals(this.user.getId(), blockUserEvent.value)) {
      this.user.setBlocked(true);
      updateFollowButton();
      ProfileLogger.logProfileEvent808(this.user.getId());
    } 
  }

  @Override
  public void onFollowed(QUser user) {
    // The logged id is the shown profile's id, or "" with no user, not the callback's argument.
    // The button is redrawn from this.user's follow status.
    String id = "";
    if (this.user != null)
      id = this.user.getId(); 
    updateFollowButton();
    ProfileLogger.logProfileFollow(id);
  }

  @Override
  public void onUnfollowed(QUser user) {
    // Same as onFollowed, logging an unfollow instead.
    String id = "";
    if (this.user != null)
      id = this.user.getId(); 
    updateFollowButton();
    ProfileLogger.logProfileUnfollow(id);
  }
}
