package com.dalrario.kwik.player.cache;

import com.dalrario.kwik.player.FeedPlayer;

/**
 * Hears how far a playing url is cached, and tells how many of its bytes are cached (null when
 * unknown).
 */
public interface CacheListener {
  void onProgress(String url, long positionMs, FeedPlayer player);

  Long getCachedLength(String url);
}
