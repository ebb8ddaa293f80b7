/*
 * Drives follow and unfollow of one user from a HostActivity. requestFollow checks the network,
 * then login; if the user is not logged in, it starts login and resumes through onLoginResult.
 * toggleFollow asks for confirmation before an unfollow but follows straight away otherwise.
 * sendFollowRequest changes the local state and posts a UserResult without waiting for the server;
 * on failure handleError sets the opposite state and posts a UserResult carrying the error.
 */
package com.dalrario.kwik.useroperator.follow;

import android.annotation.SuppressLint;
import android.content.Intent;

import com.dalrario.bugly.Bugly;
import com.dalrario.kwik.R;
import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.design.dialog.DesignAlertDialog;
import com.dalrario.kwik.entity.QUser;
import com.dalrario.kwik.holder.UserResult;
import com.dalrario.kwik.log.analytics.AnalyticsEvents;
import com.dalrario.kwik.model.Me;
import com.dalrario.kwik.model.response.CommonResponse;
import com.dalrario.kwik.module.impl.ModuleLoader;
import com.dalrario.kwik.module.impl.login.LoginModuleBridge;
import com.dalrario.kwik.useroperator.follow.state.FollowStateHelper;
import com.dalrario.kwik.util.ErrorHandler;
import com.dalrario.kwik.util.ResourceUtils;
import com.dalrario.kwik.util.ToastUtil;
import com.dalrario.util.DialogUtils;
import com.dalrario.util.NetworkUtil;
import com.dalrario.util.ReportUtil;

public class FollowController {
  private final HostActivity activity;
  private final QUser user;
  /**
   * True only while onLoginResult runs toggleFollow, forcing a follow even if the user is already
   * marked as followed. So a login-triggered toggle never shows the unfollow dialog.
   */
  private boolean loginCompleted = false;
  private FollowCallback listener;
  /**
   * Built lazily by getRequestBuilder unless setRequestBuilder supplied one first.
   */
  private FollowRequestBuilder requestBuilder;

  public FollowController(HostActivity activity, QUser user) {
    this.activity = activity;
    this.user = user;
  }

  public void setListener(FollowCallback listener) {
    this.listener = listener;
  }

  public void setRequestBuilder(FollowRequestBuilder requestBuilder) {
    this.requestBuilder = requestBuilder;
  }

  /**
   * Uses request code 0 for the login screen if login is needed.
   */
  public void follow() {
    requestFollow(0);
  }

  /**
   * Offline, this shows an error toast and stops; a logged-out user gets the login flow with
   * requestCode, and nothing is sent until onLoginResult.
   */
  public void requestFollow(int requestCode) {
    if (!NetworkUtil.isNetworkConnected()) {
      ToastUtil.error(R.string.network_unavailable);
      return;
    }
    if (!Me.get().isLogin()) {
      loginCompleted = false;
      String text = ResourceUtils.getFormattedString(R.string.follow_user_to_login);
      ModuleLoader.getModule(LoginModuleBridge.class).login(
          activity, requestCode, text, this::onLoginResult);
      return;
    }
    toggleFollow();
  }

  /**
   * Checks login state directly and ignores resultCode and data; if login did not happen, nothing
   * is sent.
   */
  private void onLoginResult(int requestCode, int resultCode, Intent data) {
    if (Me.get().isLogin()) {
      loginCompleted = true;
      toggleFollow();
      // Reset straight after, so later toggles of a followed user ask before unfollowing again.
      loginCompleted = false;
    }
  }

  private void toggleFollow() {
    if (user.isFollowing() && !loginCompleted) {
      showUnfollowDialog(user.getName());
    } else {
      onFollowed();
    }
  }

  private void showUnfollowDialog(String userName) {
    DesignAlertDialog dialog = new DesignAlertDialog.Builder()
        .setTitle(ResourceUtils.getFormattedString(R.string.sure_to_unfollow_xx, userName))
        .setNegativeButton(ResourceUtils.getFormattedString(R.string.cancel),
            dlg -> dismissDialog(dlg)
        )
        .setPositiveButton(ResourceUtils.getFormattedString(R.string.cancel_follow),
            dlg -> onUnfollowConfirmed(dlg)
        )
        .build();
    DialogUtils.showFragment(activity, dialog);
  }

  private static void dismissDialog(DesignAlertDialog dlg) {
    dlg.dismiss();
  }

  /**
   * Only the positive button sends the unfollow; the negative one just dismisses.
   */
  private void onUnfollowConfirmed(DesignAlertDialog dlg) {
    dlg.dismiss();
    onUnfollowed();
  }

  @SuppressLint("CheckResult")
  private void onUnfollowed() {
    // The request is sent and the listener told at once, before the server answers.
    sendFollowRequest(false);
    if (listener != null) {
      listener.onUnfollowed(user);
    }
  }

  @SuppressLint("CheckResult")
  private void onFollowed() {
    sendFollowRequest(true);
    if (listener != null) {
      listener.onFollowed(user);
    }
  }

  /**
   * Local state and the UserResult event change at once, without waiting for the response.
   */
  @SuppressLint("CheckResult") private void sendFollowRequest(final boolean follow) {
    getRequestBuilder().request(follow)
        .subscribe(response -> onRequestSuccess(follow, response),
            throwable -> onRequestError(follow, throwable));
    updateLocalFollowState(follow);
    org.greenrobot.eventbus.EventBus.getDefault().post(
        new UserResult(com.dalrario.kwik.feed.follow.FollowStateHelper.fromQUser(user), activity.getPageUrl()));
  }

  private void onRequestSuccess(boolean follow, CommonResponse response) {
    handleSuccess(follow);
  }

  /**
   * The flag is inverted so handleError restores the state from before the request. Example: a
   * failed follow (true) calls handleError(false), which sets status 2 and lowers the count by
   * one.
   */
  private void onRequestError(boolean follow, Throwable throwable) {
    handleError(!follow, throwable);
  }

  /**
   * The toast only appears for follows; unfollows show none.
   */
  void handleSuccess(boolean follow) {
    ReportUtil.report(0, 1);
    showFollowToast(follow);
    logFollowAction(follow, true);
  }

  void handleError(boolean follow, Throwable throwable) {
    updateLocalFollowState(follow);
    UserResult event = new UserResult(com.dalrario.kwik.feed.follow.FollowStateHelper.fromQUser(user), activity.getPageUrl(), throwable);
    org.greenrobot.eventbus.EventBus.getDefault().post(event);

    ErrorHandler.handleError(throwable);
    Bugly.postCaughtException(throwable);
    logFollowAction(follow, false);
  }

  private void showFollowToast(boolean follow) {
    if (follow) {
      // A locked user gets status 1 in FollowStateHelper, and here the applied toast rather than
      // the following toast.
      if (user.isLocked()) {
        ToastUtil.normal(R.string.applied_successfully);
      } else {
        ToastUtil.normal(R.string.following);
      }
    }
  }

  void updateLocalFollowState(boolean follow) {
    FollowStateHelper.updateFollowState(user, follow);
    FollowStateHelper.updateFollowerCount(user, follow);
  }

  void logFollowAction(boolean follow, boolean success) {
    if (follow) {
      AnalyticsEvents.logFollow(user.getUserId(), success ? 1 : 0);
    } else {
      AnalyticsEvents.logUnfollow(user.getUserId(), success ? 1 : 0);
    }
  }

  /**
   * Built once and cached; the page id comes from the activity's page URL and extra from its
   * referer.
   */
  private FollowRequestBuilder getRequestBuilder() {
    if (requestBuilder == null) {
      requestBuilder = new FollowRequestBuilder(user)
          .setPageId(activity.getPageUrl())
          .setExtra(activity.getReferer());

    }
    return requestBuilder;
  }

  public interface FollowCallback {
    void onFollowed(QUser user);

    void onUnfollowed(QUser user);
  }

}
