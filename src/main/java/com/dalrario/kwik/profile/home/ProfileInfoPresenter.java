/*
 * Loads and shows the signed-in user's profile figures through a set of header child presenters.
 * On model bind it paints from the cached current user and, only on Wi-Fi, fetches the profile
 * from the API. A fetched profile is stored, copied onto the current user and rebound. A loading
 * flag allows one request at a time. Login and draft-file events start fetches, and publish-task
 * changes update the like count locally.
 */
package com.dalrario.kwik.profile.home;

import android.annotation.SuppressLint;

import com.dalrario.kwik.entity.QUser;
import com.dalrario.kwik.entity.UserProfile;
import com.dalrario.kwik.holder.FileHolder;
import com.dalrario.kwik.holder.LoginFinishedEvent;
import com.dalrario.kwik.holder.LogoutFinishedEvent;
import com.dalrario.kwik.model.Me;
import com.dalrario.kwik.model.response.UserProfileResponse;
import com.dalrario.kwik.profile.R;
import com.dalrario.kwik.profile.download.UserProfileMapper;
import com.dalrario.kwik.profile.header.AvatarPresenter;
import com.dalrario.kwik.profile.header.CreatorBadgePresenter;
import com.dalrario.kwik.profile.header.FanCountPresenter;
import com.dalrario.kwik.profile.header.FollowingCountPresenter;
import com.dalrario.kwik.profile.header.GenderAgePresenter;
import com.dalrario.kwik.profile.header.KwaiIdPresenter;
import com.dalrario.kwik.profile.header.PostCountPresenter;
import com.dalrario.kwik.profile.header.ProfilePresenter;
import com.dalrario.kwik.profile.header.UserDescriptionPresenter;
import com.dalrario.kwik.profile.header.UserNamePresenter;
import com.dalrario.kwik.publish.PublishManager;
import com.dalrario.kwik.publish.PublishTask;
import com.dalrario.kwik.retrofit.ServiceRegistry;
import com.dalrario.retrofit.function.ResponseMapFunction;
import com.dalrario.retrofit.utils.KwaiSchedulers;
import com.dalrario.util.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ProfileInfoPresenter extends ProfilePresenter {

  /**
   * Task ids already counted, stored as strings, so a task raises the count once however many
   * state changes it reports.
   */
  private final List<String> followedIds = new ArrayList<>();
  private final PublishManager.PublishTaskListener followListener = new PublishManager.PublishTaskListener() {
    @Override
    public void onStateChanged(PublishTask task) {
      // Locks on the listener object itself, so concurrent calls to onStateChanged cannot
      // interleave their contains check and add.
      synchronized(this) {
        if(!followedIds.contains(String.valueOf(task.id))) {
          followedIds.add(String.valueOf(task.id));

          QUser user = Me.getCurrentUser();
          // Only the first callback for a task adds one; task 12 reporting three state changes
          // raises the like count by exactly one.
          user.setLikeCount(user.getLikeCount() + 1);
          if (user instanceof Me) {
            ((Me)user).refreshUserFields();
          }
          // Rebinds with the profile field as it currently stands, which is still the superclass's
          // value if no fetch has completed yet.
          bindProfile(Me.getCurrentUser(), profile);
        }
      }
    }
  };

  public ProfileInfoPresenter() {
    this.addChild(R.id.iv_avatar,new AvatarPresenter());
    this.addChild(R.id.layout_post_count,new PostCountPresenter());
    this.addChild(R.id.layout_follow_count,new FollowingCountPresenter());
    this.addChild(R.id.layout_fan_count,new FanCountPresenter());
    this.addChild(R.id.tv_edit_profile,new UserInfoEditEntry());
    this.addChild(R.id.tv_name,new UserNamePresenter());
    this.addChild(R.id.tv_kwai_id,new KwaiIdPresenter());
    this.addChild(R.id.tv_creator,new CreatorBadgePresenter());
    this.addChild(R.id.tv_sex_age,new GenderAgePresenter());
    this.addChild(R.id.tv_desc,new UserDescriptionPresenter());
  }

  /**
   * loaded becomes true only after a successful response and is never reset here; loading stays
   * true while a request is outstanding.
   */
  private boolean loaded = false;
  private boolean loading = false;

  @Override
  protected void onViewBound() {
    super.onViewBound();

    EventBus.getDefault().register(this);
    PublishManager.getInstance().addListener(followListener);
  }

  @Override
  protected void onModelBound(Object model,Object extra) {
    super.onModelBound(model,extra);

    // Signed-out users get neither a bind nor a request here. Off Wi-Fi, the cached fields stay on
    // screen until an event or refreshInfo calls requestProfile.
    if (Me.getCurrentUser().isLoggedIn()) {
      bindProfile(Me.getCurrentUser(),super.profile);
      if (NetworkUtil.isWifi()) {
        this.requestProfile();
      }
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();

    PublishManager.getInstance().removeListener(followListener);
    EventBus.getDefault().unregister(this);
  }

  @SuppressLint("CheckResult")
  public final void requestProfile() {
    // A call made while a request is pending does nothing and is not queued. Both the success path
    // and the error path clear the flag, so a failure does not block later calls.
    if(!loading) {
      loading = true;

      // Both ids are read from the current user when the request starts; the results are observed
      // on the main thread, where the handlers change the flags and the views.
      ServiceRegistry.getApiService().getUserProfile(Me.getCurrentUser().getUserId(), Me.getCurrentUser().getKwaiId()).map(new ResponseMapFunction<>()).observeOn(KwaiSchedulers.MAIN_THREAD).subscribe((response) -> {
        onProfileResponse(response);
      }, (error) -> {
        onProfileError(error);
      });
    }
  }

  private void onProfileResponse(UserProfileResponse response) {
    this.loaded = true;
    this.loading = false;

    // The profile is stored and copied onto the current user before the rebind, so the children
    // see the fetched values.
    this.applyProfile(response.mUserProfile);

    bindProfile(Me.getCurrentUser(),this.profile);
  }

  private void onProfileError(Throwable t) {
    this.loading = false;
  }

  protected void applyProfile(UserProfile profile) {
    super.profile = profile;
    UserProfileMapper.copyProfileToUser(super.profile,Me.getCurrentUser());
  }

  @Override
  protected void bindUserData(QUser user,UserProfile profile) {
  }

  public boolean isLoaded() {
    return this.loaded;
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(FileHolder draftHolder) {
    this.requestProfile();
  }

  /**
   * 登录完成
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(LoginFinishedEvent loginHolder) {
    this.requestProfile();
  }

  /**
   * 登出完成
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(LogoutFinishedEvent logoutHolder) {
    // Logout calls the superclass refresh instead of requestProfile.
    refresh();
  }
}
