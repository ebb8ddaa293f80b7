/*
 * Opens the report page for a feed in the in-app web view once the user is logged in. It fills
 * WebViewParams from the host and the photo id, appends them to UrlConstants.reportUrl through
 * UrlParams, and starts the intent built by the web view module.
 */
package com.dalrario.kwik.detail.feedmore.action;

import android.content.Intent;

import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.app.base.result.ActivityResultCallback2;
import com.dalrario.kwik.feed.follow.FeedUtils;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.model.Me;
import com.dalrario.kwik.module.impl.ModuleLoader;
import com.dalrario.kwik.module.impl.login.LoginModuleBridge;
import com.dalrario.kwik.module.impl.webview.WebViewIntentParams;
import com.dalrario.kwik.module.impl.webview.WebViewModuleBridge;
import com.dalrario.kwik.module.impl.webview.WebViewParams;
import com.dalrario.kwik.retrofit.urls.UrlConstants;
import com.dalrario.kwik.retrofit.urls.UrlParams;

public final class ReportFeedAction {

  /**
   * Login uses request code 11; on an OK result report runs again with the same host and feed, so
   * the page opens after login.
   */
  public static void report(final HostActivity host, final Feed feed) {
    // Retry once the user has logged in.
    if (!Me.current().isLoggedIn()) {
      ModuleLoader.getModule(LoginModuleBridge.class).login(host, 11,
          null, new ActivityResultCallback2() {
            @Override
            public void onResultOk(final Intent data) {
              ReportFeedAction.report(host, feed);
            }
          });
      return;
    }

    // The report page gets the host's page and referrer, a "photo" type and the feed id as URL
    // parameters.
    WebViewParams params = new WebViewParams();
    params.refer = host.getUrl();
    params.preRefer = host.getReferer();
    params.sourceType = "photo";
    params.photoId = FeedUtils.getPhotoId(feed);
    WebViewIntentParams intentParams = new WebViewIntentParams(
        UrlParams.appendReportParams(UrlConstants.reportUrl, params), "ks://report");
    Intent intent = ModuleLoader.getModule(WebViewModuleBridge.class).buildIntent(intentParams);
    // The page is started with startActivity, so no result comes back to the host.
    host.startActivity(intent);
  }

}
