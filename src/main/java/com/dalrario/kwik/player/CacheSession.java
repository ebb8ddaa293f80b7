package com.dalrario.kwik.player;

/**
 * A cache session a player holds open while it plays; the player releases it when it is reset.
 */
public interface CacheSession {
    void release();
}
