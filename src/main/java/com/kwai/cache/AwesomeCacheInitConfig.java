package com.kwai.cache;

import android.content.Context;

/**
 * Sets up the media cache once: where it keeps its files and how many bytes it may hold.
 */
public final class AwesomeCacheInitConfig {
    private AwesomeCacheInitConfig() {
    }

    public static void init(Context context, String cacheDir, long cacheBytesLimit) {
        AwesomeCache.init(cacheDir, cacheBytesLimit);
    }
}
