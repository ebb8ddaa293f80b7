/*
 * Sends negative feedback for a feed to the server once the user is logged in. On success it shows
 * a toast and posts a FeedDislikedEvent carrying the photo id. Errors go to ErrorHandler and post
 * nothing.
 */
package com.dalrario.kwik.detail.feedmore.action;

import android.annotation.SuppressLint;
import android.content.Intent;

import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.app.base.result.ActivityResultCallback2;
import com.dalrario.kwik.detail.DetailUrls;
import com.dalrario.kwik.detail.R;
import com.dalrario.kwik.event.FeedDislikedEvent;
import com.dalrario.kwik.feed.follow.FeedUtils;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.model.Me;
import com.dalrario.kwik.model.response.CommonResponse;
import com.dalrario.kwik.module.impl.ModuleLoader;
import com.dalrario.kwik.module.impl.login.LoginModuleBridge;
import com.dalrario.kwik.retrofit.ServiceRegistry;
import com.dalrario.kwik.util.ErrorHandler;
import com.dalrario.kwik.util.ToastUtil;
import com.dalrario.kwik.util.ResourceUtils;
import com.dalrario.retrofit.function.ResponseMapFunction;
import com.dalrario.retrofit.utils.RxSchedulers;

public final class DislikeFeedAction {

  @SuppressLint("CheckResult")
  public static void dislike(final HostActivity host, final Feed feed, final int source) {
    // Retry once the user has logged in.
    if (!Me.current().isLoggedIn()) {
      ModuleLoader.getModule(LoginModuleBridge.class).login(host, 15,
          null, new ActivityResultCallback2() {
            @Override
            public void onResultOk(final Intent data) {
              DislikeFeedAction.dislike(host, feed, source);
            }
          });
      return;
    }

    // The id is captured once, so the success event names the same photo the request was sent for.
    final String id = FeedUtils.getPhotoId(feed);
    // The request also carries the detail URL built from the feed and feed.mPassBack.mExpTag, so
    // mPassBack must be non-null or this line throws. ResponseMapFunction maps the response before
    // it is delivered on RxSchedulers.main.
    ServiceRegistry.getApiService().sendNegativeFeedback(id, source, DetailUrls.buildUrl(feed),
        feed.mPassBack.mExpTag).map(new ResponseMapFunction<>())
        .observeOn(RxSchedulers.main)
        .subscribe(
            response -> DislikeFeedAction.onDislikeSuccess(id, response),
            e -> DislikeFeedAction.onDislikeError(e)
        );
  }

  private static void onDislikeSuccess(final String id, final CommonResponse response) {
    ToastUtil.normal(ResourceUtils.getString(R.string.dislike_feed_success_detail));
    FeedDislikedEvent event = new FeedDislikedEvent(id);
    org.greenrobot.eventbus.EventBus.getDefault().post(event);
  }

  private static void onDislikeError(final Throwable e) {
    ErrorHandler.handleError(e);
  }

}
