package com.kwai.video.ksvodplayerkit.d;

import android.net.Uri;
import android.text.TextUtils;

/**
 * Cache keys: a source is cached under its path, so the same file served by another CDN host,
 * or with other query parameters, is found in the cache.
 */
public final class c {
    private c() {
    }

    public static String d(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        String path = Uri.parse(url).getPath();
        return TextUtils.isEmpty(path) ? url : path;
    }
}
