/*
 * Sends a markPhotoNegative request for the feed's photo id once the user is logged in, with no
 * confirmation, toast or event.
 */
package com.dalrario.kwik.detail.feedmore.action;

import android.annotation.SuppressLint;
import android.content.Intent;

import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.app.base.result.ActivityResultCallback2;
import com.dalrario.kwik.detail.api.PhotoDetailApi;
import com.dalrario.kwik.feed.follow.FeedUtils;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.model.Me;
import com.dalrario.kwik.module.impl.ModuleLoader;
import com.dalrario.kwik.module.impl.login.LoginModuleBridge;

import io.reactivex.internal.functions.Functions;

public final class FeedSimpleAction {

  /**
   * Login uses request code 15; on an OK result act runs again with the same host and feed.
   */
  @SuppressLint("CheckResult")
  public static void act(final HostActivity host, final Feed feed) {
    // Retry once the user has logged in.
    if (!Me.current().isLoggedIn()) {
      ModuleLoader.getModule(LoginModuleBridge.class).login(host, 15,
          null, new ActivityResultCallback2() {
            @Override
            public void onResultOk(final Intent data) {
              FeedSimpleAction.act(host, feed);
            }
          });
      return;
    }

    final String id = FeedUtils.getPhotoId(feed);
    // A successful result is dropped by an empty consumer, and errors are only printed. No
    // observeOn is applied, and the Disposable is not kept.
    PhotoDetailApi.getService().markPhotoNegative(id).subscribe(Functions.emptyConsumer(), Throwable::printStackTrace);
  }

}
