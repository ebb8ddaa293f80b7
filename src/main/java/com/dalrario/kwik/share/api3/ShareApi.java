/*
 * Holds the share endpoint paths, each built by WebApiTools.buildUrl with argument 4, and appends
 * the share query parameters to a Uri.Builder: target cc, content, the id from Me.getInstance(),
 * the device id and a fixed countryCode.
 */
package com.dalrario.kwik.share.api3;

import android.net.Uri;

import com.dalrario.kwik.AppConfig;
import com.dalrario.kwik.model.Me;
import com.dalrario.kwik.retrofit.urls.WebApiTools;

public final class ShareApi {
    public static final String userPath = WebApiTools.buildUrl("user/", 4);

    public static void addShareParams(Uri.Builder builder, String shareTo, String share_trigger) {
        builder.appendQueryParameter("cc", shareTo)
                .appendQueryParameter("content", share_trigger)
                .appendQueryParameter("fid", Me.getInstance().getId())
                .appendQueryParameter("deviceId", AppConfig.getDid())
                .appendQueryParameter("countryCode", "91");
    }

    public static String shareTagUrl() {
        return WebApiTools.buildUrl("share/tag", 4);
    }
}
