package com.dalrario.kwik.player.core;

import com.dalrario.kwik.player.FeedPlayer;

/**
 * Keeps where each feed's video was left, so playing it again can go on from there.
 */
public interface PlayProgressStore {
  /**
   * position is the point to resume from; player is the one that played it.
   */
  void saveProgress(String feedId, long position, FeedPlayer player);

  /**
   * The saved position, or null when none is kept for the feed.
   */
  Long getProgress(String feedId);
}
