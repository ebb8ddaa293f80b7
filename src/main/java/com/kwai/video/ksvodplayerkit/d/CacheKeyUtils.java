package com.kwai.video.ksvodplayerkit.d;

import android.text.TextUtils;

/**
 * Cache keys: a source is cached under the key that the app reads the cache by (its clientCacheKey,
 * else its path), so the same file served by another CDN host is found in the cache.
 */
public final class CacheKeyUtils {
    private CacheKeyUtils() {
    }

    public static String getCacheKey(String url) {
        return TextUtils.isEmpty(url) ? url : com.dalrario.kwik.cache.util.VideoCacheUtils.buildCacheKey(url);
    }
}
