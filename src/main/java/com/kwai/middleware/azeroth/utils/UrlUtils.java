package com.kwai.middleware.azeroth.utils;

import android.net.Uri;

public final class UrlUtils {

    private UrlUtils() {
    }

    /**
     * The host of the url, or "" when it has none.
     */
    public static String getHost(String url) {
        if (CharSequenceUtils.isEmpty(url)) {
            return "";
        }
        String host = Uri.parse(url).getHost();
        return host == null ? "" : host;
    }
}
