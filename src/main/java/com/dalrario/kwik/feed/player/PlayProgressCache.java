/*
 * Remembers playback positions per feed id in a 66-entry LRU cache and serves them back as the
 * player's progress store.
 */
package com.dalrario.kwik.feed.player;

import androidx.collection.LruCache;

import com.dalrario.kwik.player.FeedPlayer;
import com.dalrario.kwik.player.core.PlayProgressStore;

import java.util.concurrent.TimeUnit;

public class PlayProgressCache implements PlayProgressStore {
  private static final long MIN_PLAY_MILLIS = TimeUnit.SECONDS.toMillis(3L);
  /**
   * After 66 feeds, the least recently used entry is dropped.
   */
  private final LruCache<String, Long> progressMap = new LruCache<>(
      66);

  @Override
  public void saveProgress(String feedId, long position, FeedPlayer player) {
    // The check uses the player's own position and duration, while the stored value is the
    // position argument. For a 60 000 ms video the limit is 57 000, so 30 000 is kept but 58 000
    // is not, and 0 is never kept.
    long currentProgress = player.getCurrentPosition();
    long maxProgress = player.getDuration();
    // Positions close to the end are not kept
    if (currentProgress > 0L && currentProgress < maxProgress - MIN_PLAY_MILLIS) {
      this.progressMap.put(feedId, Long.valueOf(position));
    }
  }

  @Override
  public Long getProgress(String feedId) {
    // null for feeds never saved or already evicted.
    return this.progressMap.get(feedId);
  }
}
