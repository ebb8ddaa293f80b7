/*
 * Opens the report page for a comment in the WebView module. If no user is logged in, it first
 * starts login, and when login returns OK it calls itself again to take the logged-in path.
 * Otherwise it fills WebViewParams with the feed's detail URL and the comment and photo ids. It
 * then appends these to the report URL and starts the resulting intent.
 */
package com.dalrario.kwik.detail.comment.menu.action;

import android.content.Context;
import android.content.Intent;

import com.dalrario.kwik.app.base.result.ActivityResultCallback;
import com.dalrario.kwik.app.base.result.ActivityResultCallback2;
import com.dalrario.kwik.detail.DetailUrls;
import com.dalrario.kwik.model.DetailComment;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.model.Me;
import com.dalrario.kwik.module.impl.ModuleLoader;
import com.dalrario.kwik.module.impl.login.LoginModuleBridge;
import com.dalrario.kwik.module.impl.webview.WebViewIntentParams;
import com.dalrario.kwik.module.impl.webview.WebViewModuleBridge;
import com.dalrario.kwik.module.impl.webview.WebViewParams;
import com.dalrario.kwik.retrofit.urls.UrlConstants;
import com.dalrario.kwik.retrofit.urls.UrlParams;

/**
 * 举报评论：构造举报页 URL 并在 WebView 中打开。
 */
public final class CommentReporter {

    /**
     * 举报评论。若当前未登录，将先拉起登录，登录成功后再触发一次本方法。
     */
    public static void reportComment(Context context,
                                     DetailComment comment,
                                     Feed feed) {
        // Returns right after starting login; only the retry in onResultOk opens the report page.
        if (!Me.get().isLoggedIn()) {
            ModuleLoader.getModule(LoginModuleBridge.class).login(context,
                    9, null, new ActivityResultCallback2() {
                        @Override
                        public void onResultOk(Intent data) {
                            reportComment(context, comment, feed);
                        }
                    });
            return;
        }

        WebViewParams params = new WebViewParams();
        // refer carries the feed's detail URL, so the report page gets the page it was opened
        // from.
        params.refer = DetailUrls.buildUrl(feed);
        params.sourceType = "comment";
        params.commentId = comment.comment.mId;
        params.photoId = comment.comment.mPhotoId;

        // appendReportParams adds the filled params to UrlConstants.reportUrl to form the address
        // that is loaded.
        String url = UrlParams.appendReportParams(UrlConstants.reportUrl, params);
        WebViewIntentParams intentParams = new WebViewIntentParams(url, "ks://report");
        context.startActivity(ModuleLoader.getModule(WebViewModuleBridge.class).buildIntent(intentParams));
    }

}
