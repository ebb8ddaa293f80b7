/*
 * Adds query parameters to URLs for web pages: the user id, device and client details, and report
 * context. Each method parses the URL with Uri, appends parameters through Uri.Builder and returns
 * a new string. Existing parameters are kept, so a name can end up appearing twice.
 */
package com.dalrario.kwik.retrofit.urls;

import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.dalrario.kwik.AppConfig;
import com.dalrario.kwik.model.Me;
import com.dalrario.kwik.module.impl.webview.WebViewParams;
import com.dalrario.util.StringUtils3;

public final class UrlParams {
    public static String appendUserId(String url) {
        String targetUrl = TextUtils.isEmpty(url) ? UrlConstants.deBlockUrl : url;
        return Uri.parse(targetUrl).buildUpon().appendQueryParameter("userid", StringUtils3.toStringOrEmpty(Me.getInstance().getId())).build().toString();
    }

    public static String appendChannelParams(String url, int channel) {
        // Guests get appType "app_guest"; logged-in users pass "", which appendCommonParams skips.
        return appendCommonParams(url, channel, true, Me.getInstance().isLoggedIn() ? "" : "app_guest");
    }

    public static String appendCommonParams(String url, int channel, boolean show, String appType) {
        Uri.Builder build = Uri.parse(url).buildUpon();
        // client_version and appver carry the same fixed string, and show is sent as 1 or 0.
        build.appendQueryParameter("mobile_type", AppConfig.getEncodedDeviceModel()).appendQueryParameter("os_version", Build.VERSION.RELEASE).appendQueryParameter("client_version", "2.8.1.1000634").appendQueryParameter("user_id", StringUtils3.toStringOrEmpty(Me.getInstance().getId())).appendQueryParameter("appver", "2.8.1.1000634").appendQueryParameter("channel", String.valueOf(channel)).appendQueryParameter("isShowDeleteEntry", String.valueOf(show ? 1 : 0));
        if (!TextUtils.isEmpty(appType)) {
            build.appendQueryParameter("appType", appType);
        }
        return build.build().toString();
    }

    public static String appendReportParams(String url, WebViewParams params) {
        Uri.Builder build = Uri.parse(url).buildUpon();
        // These four context parameters are always added, with null fields sent as empty values.
        build.appendQueryParameter("refer", StringUtils3.toStringOrEmpty(params.refer)).appendQueryParameter("prerefer", StringUtils3.toStringOrEmpty(params.preRefer)).appendQueryParameter("reportType", StringUtils3.toStringOrEmpty(params.reportType)).appendQueryParameter("sourceType", StringUtils3.toStringOrEmpty(params.sourceType));
        // A non-null value is needed here because a switch on a null String throws
        // NullPointerException.
        String sourceType = StringUtils3.toStringOrEmpty(params.sourceType);
        int i;
        // Maps the source type to a case index; for example "comment" gives 4, which adds
        // commentId and photoId.
        switch (sourceType) {
            case "live":
                i = 1;
                break;
            case "user":
                i = 2;
                break;
            case "photo":
                i = 0;
                break;
            case "comment":
                i = 4;
                break;
            case "message":
                i = 3;
                break;
            case "audience":
                i = 5;
                break;
            default:
                i = -1;
                break;
        }
        // An unknown source type (-1) adds no extra parameters. The id fields are passed as they
        // are, without toStringOrEmpty.
        switch (i) {
            case 0:
                build.appendQueryParameter("exp_tag", StringUtils3.toStringOrEmpty(params.expTag)).appendQueryParameter("photoId", params.photoId);
                break;
            case 1:
                build.appendQueryParameter("liveStreamId", params.liveStreamId);
                break;
            case 2:
                build.appendQueryParameter("reportedUserId", params.reportedUserId).appendQueryParameter("exp_tag", StringUtils3.toStringOrEmpty(params.expTag));
                break;
            case 3:
                build.appendQueryParameter("messageId", params.messageId).appendQueryParameter("reportedUserId", params.reportedUserId);
                break;
            case 4:
                build.appendQueryParameter("commentId", params.commentId).appendQueryParameter("photoId", params.photoId);
                break;
            case 5:
                build.appendQueryParameter("liveStreamId", params.liveStreamId).appendQueryParameter("reportedUserId", params.reportedUserId);
                break;
            default:
                break;
        }
        return build.build().toString();
    }
}
