/*
 * Opens the web report page for a shared user and requires login first. sendTo ignores its report
 * type and reason text and passes only the user id to openReportPage. That method logs a
 * CLICK_REPORT analytics event, then either starts login or builds the report URL and opens the
 * web view.
 */
package com.dalrario.kwik.share.platform2;

import android.content.Intent;
import android.os.Bundle;

import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.app.base.result.ActivityResultCallback2;
import com.dalrario.kwik.entity.QUser;
import com.dalrario.kwik.model.Me;
import com.dalrario.kwik.module.impl.ModuleLoader;
import com.dalrario.kwik.module.impl.login.LoginModuleBridge;
import com.dalrario.kwik.module.impl.webview.WebViewIntentParams;
import com.dalrario.kwik.module.impl.webview.WebViewModuleBridge;
import com.dalrario.kwik.module.impl.webview.WebViewParams;
import com.dalrario.kwik.retrofit.urls.UrlConstants;
import com.dalrario.kwik.retrofit.urls.UrlParams;
import com.dalrario.kwik.share.platform.TypedPlatformShare;
import com.kwai.kanas.Kanas;

public class ReportShare extends TypedPlatformShare<QUser> {
  public ReportShare(HostActivity hostActivity) {
    super(hostActivity);
  }

  @Override
  public void sendTo(int reportType, final String reasonText, QUser sharedObject) {
    openReportPage(sharedObject.getUserId());
  }

  private void openReportPage(final String userId) {
    logReportClick(userId);
    if (!Me.getInstance().isLoggedIn()) {
      // After a successful login, openReportPage calls itself again, so the click event is logged
      // a second time before the page opens; a cancelled login does nothing further.
      ModuleLoader.getModule(LoginModuleBridge.class).login(host, 31, null, new ActivityResultCallback2() {
        @Override
        public void onResultOk(Intent data) {
          openReportPage(userId);
        }
      });
    } else {
      // The source type "user" and the reported id are passed to appendReportParams, which builds
      // the final report URL from the base one.
      WebViewParams webViewParams = new WebViewParams();
      webViewParams.sourceType = "user";
      webViewParams.reportedUserId = userId;
      String url = UrlConstants.reportUrl;
      url = UrlParams.appendReportParams(url, webViewParams);
      WebViewIntentParams params = new WebViewIntentParams(url, "ks://report");
      host.startActivity(ModuleLoader.getModule(WebViewModuleBridge.class).buildIntent(params));
    }
  }

  private void logReportClick(String authorId) {
    Bundle args = new Bundle();
    args.putString("author_id", authorId);
    Kanas.get().logEvent("CLICK_REPORT", args);
  }
}
