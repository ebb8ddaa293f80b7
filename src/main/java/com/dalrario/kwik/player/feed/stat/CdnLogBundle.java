/*
 * Carries whether a feed's video came from the local cache.
 */
package com.dalrario.kwik.player.feed.stat;

import com.dalrario.kwik.cache.host.ResolvedUrl;

public class CdnLogBundle {
    /**
     * 是否缓存命中
     */
    public boolean cacheHit;

    /**
     * Optional resolved URL details; when null, no CDN fields are logged.
     */
    public ResolvedUrl cacheInfo;
}
