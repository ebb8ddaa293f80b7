/*
 * Flips the like state of one feed item, but only when the network is up and the user is logged in
 * or in anonymous like group 2; other users go through the login module first. The new state is
 * set locally and posted as a FeedResult on the EventBus before the server answers. The server
 * call comes from a FeedLikeRequest that is either injected with setRequest or built lazily on
 * first use. A failed call restores the previous state and posts a FeedResult carrying the error,
 * so subscribers see both the early change and its rollback.
 */
package com.dalrario.kwik.feedoperator.like;

import android.annotation.SuppressLint;
import android.content.Intent;

import com.dalrario.kwik.AppConfigStore;
import com.dalrario.kwik.R;
import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.app.base.result.ActivityResultCallback2;
import com.dalrario.kwik.feed.follow.FeedUtils;
import com.dalrario.kwik.holder.FeedResult;
import com.dalrario.kwik.log.analytics.AnalyticsEvents;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.model.Me;
import com.dalrario.kwik.model.response.CommonResponse;
import com.dalrario.kwik.module.impl.ModuleLoader;
import com.dalrario.kwik.module.impl.login.LoginModuleBridge;
import com.dalrario.kwik.util.ErrorHandler;
import com.dalrario.kwik.util.ResourceUtils;
import com.dalrario.kwik.util.ToastUtil;
import com.dalrario.util.NetworkUtils;
import com.dalrario.util.ReportUtil;

public class FeedLikeController {
  private final HostActivity host;
  private final Feed feed;
  private FeedLikeRequest request;

  public FeedLikeController(HostActivity host, Feed feed) {
    this.host = host;
    this.feed = feed;
  }

  /**
   * Replaces the lazily built request for every later toggle, letting a caller supply one with its
   * own source, channel or extra parameter.
   */
  public void setRequest(FeedLikeRequest request) {
    this.request = request;
  }

  public void toggleLike() {
    if (!NetworkUtils.isNetworkAvailable()) {
      ToastUtil.error(R.string.network_unavailable, new Object[0]);
      return;
    }

    // Guests in like group 2 may like without logging in
    if (Me.getInstance().isLogin()
        || AppConfigStore.getUserAnonymousLikeGroup() == 2) {
      sendLike();
    } else {
      String tips = ResourceUtils.getString(R.string.praise_to_login, new Object[0]);
      ModuleLoader.getModule(LoginModuleBridge.class).login(host, 18, tips, new ActivityResultCallback2() {
        @Override
        public void onResultOk(Intent data) {
          // A cancelled or failed login sends nothing; the like goes out only if the user really
          // is logged in once the login screen returns.
          if (Me.getInstance().isLogin()) {
            sendLike();
          }
        }
      });
    }
  }

  @SuppressLint("CheckResult")
  private void sendLike() {
    // The target state comes from the local flag, so a feed with mIsLiked true sends an unlike.
    performLike(!isLiked());
  }

  @SuppressLint("CheckResult")
  private void performLike(boolean like) {
    if (Me.getInstance().isLogin()) {
      getRequest()
          .requestLike(like)
          .subscribe(this::onLikeSuccess, e -> onLikeError(like, e));
    } else if (AppConfigStore.getUserAnonymousLikeGroup() == 2) {
      getRequest()
          .requestLike(like)
          .subscribe(this::onGuestLikeSuccess, e -> onGuestLikeError(like, e));
    }

    // The local flag changes right after subscribing, not on success. Liking sets it true at once;
    // if the call fails, onLikeError passes true and handleLikeError receives false, which undoes
    // it.
    FeedUtils.setLiked(feed, like);
    org.greenrobot.eventbus.EventBus.getDefault().post(new FeedResult(feed));

    // Only likes are logged to analytics; unlikes are not.
    if (like) {
      AnalyticsEvents.logVideoLike(feed, 0);
    }
  }

  private void onLikeSuccess(CommonResponse response) {
    refreshFeed();
  }

  private void onGuestLikeSuccess(CommonResponse response) {
    refreshFeed();
  }

  private void onLikeError(boolean isLiked, Throwable throwable) {
    // The argument is the state that was requested, so negating it gives the state before the
    // toggle.
    handleLikeError(!isLiked, throwable);
  }

  private void onGuestLikeError(boolean isLiked, Throwable throwable) {
    handleLikeError(!isLiked, throwable);
  }

  private boolean isLiked() {
    return feed.mPhoto.mIsLiked;
  }

  private FeedLikeRequest getRequest() {
    // Created on first use and then reused for every later toggle of this controller's feed.
    if (request == null) {
      request = new FeedLikeRequest(feed);
    }

    return request;
  }

  /**
   * Both success paths end here; the local state was already set in performLike, so success only
   * reports.
   */
  private void refreshFeed() {
    ReportUtil.report(0, 1);
  }

  private void handleLikeError(boolean isLiked, Throwable throwable) {
    FeedUtils.setLiked(feed, isLiked);
    org.greenrobot.eventbus.EventBus.getDefault().post(new FeedResult(feed, throwable));
    ErrorHandler.handleError(throwable);
  }
}
