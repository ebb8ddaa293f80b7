package com.kwai.video.ksvodplayerkit;

import android.content.Context;

import com.kwai.cache.AwesomeCacheInitConfig;

/**
 * Sets the kit up once per process: the folder that the players cache their sources in, and the
 * QUIC settings that players built for hinted CDNs take.
 */
public final class KSVodPlayerCoreInitConfig {
    static final long CACHE_BYTES_LIMIT = 256L * 1024 * 1024;
    private static volatile String quicConfigJson = "";

    private KSVodPlayerCoreInitConfig() {
    }

    public static void init(Context context, String cacheDir, String quicConfig) {
        AwesomeCacheInitConfig.init(context, cacheDir, CACHE_BYTES_LIMIT);
        quicConfigJson = quicConfig == null ? "" : quicConfig;
    }

    static String quicConfig() {
        return quicConfigJson;
    }
}
