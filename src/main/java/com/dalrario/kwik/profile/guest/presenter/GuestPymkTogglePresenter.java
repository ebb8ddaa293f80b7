/*
 * Runs the arrow button that opens and closes the recommended-users panel in the guest profile
 * header. The first open fetches recommendations. A non-empty result marks them loaded, expands
 * the panel and posts a RecommendEvent with the response for GuestPymkPresenter. Later opens post
 * the event with a null response and only expand. The panel also opens on its own when the shown
 * user becomes followed outside the recommendation list. The toggle is hidden when the viewer's
 * following count is 999 or more. RecommendResetEvent clears the loaded flag so the next open
 * fetches again.
 */
package com.dalrario.kwik.profile.guest.presenter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.dalrario.kwik.app.base.result.ActivityResultCallback2;
import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.entity.QUser;
import com.dalrario.kwik.entity.UserProfile;
import com.dalrario.kwik.event.RecommendResetEvent;
import com.dalrario.kwik.event.UserFollowEvent;
import com.dalrario.kwik.feed.follow.FollowStateHelper;
import com.dalrario.kwik.model.Me;
import com.dalrario.kwik.model.response.RecommendUsersResponse;
import com.dalrario.kwik.module.impl.ModuleLoader;
import com.dalrario.kwik.module.impl.login.LoginModuleBridge;
import com.dalrario.kwik.profile.R;
import com.dalrario.kwik.profile.header.ProfilePresenter;
import com.dalrario.kwik.retrofit.ServiceRegistry;
import com.dalrario.kwik.util.ResourceUtils;
import com.dalrario.retrofit.function.ResponseMapFunction;
import com.dalrario.retrofit.utils.RxSchedulers;
import com.dalrario.util.CollectionUtils;

import io.reactivex.internal.functions.Functions;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GuestPymkTogglePresenter extends ProfilePresenter {
  View pymkLayout;

  /**
   * "arrow" when opened by a tap, "follow" when opened after a follow. It travels in
   * RecommendEvent and becomes the logger's referrer.
   */
  public String source;

  ImageView toggleButton;

  /**
   * Stays false until a non-empty response arrives; an empty response keeps it false, so the next
   * open requests again.
   */
  boolean pymkLoaded;

  @Override
  @SuppressLint({"CheckResult"})
  protected void onViewBound() {
    super.onViewBound();
    if (!EventBus.getDefault().isRegistered(this))
      EventBus.getDefault().register(this); 
    this.pymkLayout = findView(R.id.layout_profile_pymk);
    this.toggleButton = (ImageView)findView(R.id.iv_toggle);
    // Starting state: toggle visible and unselected, panel hidden.
    this.toggleButton.setVisibility(View.VISIBLE);
    this.toggleButton.setSelected(false);
    this.pymkLayout.setVisibility(View.GONE);
    GuestPymkTogglePresenter guestPymkTogglePresenter = this;
    // throttleFirst keeps only the first tap in each 300 ms window. Taps at 0, 100 and 350 ms open
    // or close the panel twice, not three times.
    com.jakewharton.rxbinding2.view.RxView.clicks(this.toggleButton).throttleFirst(300L, TimeUnit.MILLISECONDS)
      .subscribe(Functions.actionConsumer(() -> guestPymkTogglePresenter.onClick()));
    // At 999 or more followings the toggle and panel are hidden from the start.
    if (Me.get().getFollowingCount() >= 999)
      hideToggle(); 
  }

  private void hideToggle() {
    this.toggleButton.setVisibility(View.GONE);
    this.pymkLayout.setVisibility(View.GONE);
  }

  private void showToggle() {
    this.toggleButton.setVisibility(View.VISIBLE);
  }

  public void collapse() {
    hidePymk();
  }

  private void onClick() {
    // A logged-out viewer logs in first; on success the toggle action continues.
    if (!Me.get().isLogined()) {
      ModuleLoader.getModule(LoginModuleBridge.class)
        .login(getActivity(), 26, ResourceUtils.getString(R.string.follow_user_to_login, new Object[0]), new ActivityResultCallback2() {
            @Override
            public void onResultOk(Intent data) {
              GuestPymkTogglePresenter.this.onToggleAction();
            }
          });
      return;
    } 
    onToggleAction();
  }

  private void onToggleAction() {
    // The selected state mirrors whether the panel is open, so a tap on an open panel closes it.
    if (this.toggleButton.isSelected()) {
      hidePymk();
    } else {
      this.source = "arrow";
      requestPymk();
    } 
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
  }

  @Override
  protected void bindUserData(QUser user, UserProfile userProfile) {
    // Status 2, the not-followed state used by the follow button, gives an orange background and
    // contrast-tinted arrows; any other status gives grey with dark arrows. Both cases build the
    // two arrows into one drawable with DesignDrawables.checkableState.
    if (user.getFollowStatus() == 2) {
      this.toggleButton.setBackground(DesignDrawables.roundRectFillResource(R.color.color_ff8000, 
            ResourceUtils.getDimension(R.dimen.profile_edit_user_info_bg_radius)));
      Drawable backDrawable = DesignDrawables.tintedResource(R.drawable.ic_universal_arrow_down, R.color.color_main_contrast_color);
      Drawable frontDrawable = DesignDrawables.tintedResource(R.drawable.universal_ic_arrow_up_normal, R.color.color_main_contrast_color);
      this.toggleButton.setImageDrawable(DesignDrawables.checkableState(backDrawable, frontDrawable));
    } else {
      this.toggleButton.setBackground(DesignDrawables.roundRectFillResource(R.color.color_000000_alpha_4, 
            ResourceUtils.getDimension(R.dimen.profile_edit_user_info_bg_radius)));
      Drawable backDrawable = DesignDrawables.tintedResource(R.drawable.ic_universal_arrow_down, R.color.color_000000_alpha_82);
      Drawable frontDrawable = DesignDrawables.tintedResource(R.drawable.universal_ic_arrow_up_normal, R.color.color_000000_alpha_82);
      this.toggleButton.setImageDrawable(DesignDrawables.checkableState(backDrawable, frontDrawable));
    } 
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(UserFollowEvent profileRelationUpdateEvent) {
    // Events for other users, and follows made from inside the recommendation list, are ignored.
    if (profileRelationUpdateEvent == null || profileRelationUpdateEvent.user == null || 
      !TextUtils.equals(profileRelationUpdateEvent.user.mId, this.user.getId()) || profileRelationUpdateEvent.fromPymk)
      return; 
    // An unfollow shows the toggle again below the 999 threshold. A follow hides it at the
    // threshold, otherwise it opens the panel with source "follow".
    if (FollowStateHelper.getFollowState(profileRelationUpdateEvent.user) == 2) {
      if (Me.get().getFollowingCount() < 999)
        showToggle(); 
    } else if (Me.get().getFollowingCount() >= 999) {
      hideToggle();
    } else {
      this.source = "follow";
      requestPymk();
    } 
  }

  private void expandPymk() {
    // Marks the button selected so the next tap collapses the panel.
    Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_in);
    this.pymkLayout.startAnimation(animation);
    this.toggleButton.setSelected(true);
    this.pymkLayout.setVisibility(View.VISIBLE);
  }

  private void hidePymk() {
    this.toggleButton.setSelected(false);
    this.pymkLayout.setVisibility(View.GONE);
  }

  @SuppressLint({"CheckResult"})
  private void requestPymk() {
    // The first open fetches from the API and expands only once the response arrives, in
    // onPymkLoaded.
    if (!this.pymkLoaded) {
      GuestPymkTogglePresenter guestPymkTogglePresenter = this;
      ServiceRegistry.getApiService().listRecommendUsers(1, Me.get().getId())
        .map(new ResponseMapFunction<>())
        .observeOn(RxSchedulers.MAIN)
        .subscribe(response -> guestPymkTogglePresenter.onPymkLoaded(response));
    } else {
      // Once loaded, the event carries a null response. GuestPymkPresenter then keeps its current
      // list but still updates its logger's referrer and flushes it.
      EventBus.getDefault().post((new RecommendEvent(null, this.user, this.source)));
      expandPymk();
    } 
  }

  private void onPymkLoaded(RecommendUsersResponse response) {
    // An empty result leaves the panel closed and the loaded flag false.
    if (!CollectionUtils.isEmpty(response.mRecommendUsers)) {
      this.pymkLoaded = true;
      expandPymk();
      EventBus.getDefault().post((new RecommendEvent(response, this.user, this.source)));
    } 
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(RecommendResetEvent event) {
    if (event == null)
      return; 
    // After a reset the next open fetches fresh recommendations, and the panel is closed now.
    this.pymkLoaded = false;
    hidePymk();
  }

  /**
   * Carries a recommendation response (null means keep the list already shown), the user it is
   * for, and the source that opened the panel.
   */
  public static class RecommendEvent {
    public RecommendUsersResponse response;

    public QUser user;

    public String source;

    public RecommendEvent(RecommendUsersResponse response, QUser user, String source) {
      this.response = response;
      this.user = user;
      this.source = source;
    }
  }
}
