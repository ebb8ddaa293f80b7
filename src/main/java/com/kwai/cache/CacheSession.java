package com.kwai.cache;

/**
 * The cache's hold on the source that a player reads; release lets go of it once the player is
 * done with the source.
 */
public interface CacheSession {
    void release();
}
