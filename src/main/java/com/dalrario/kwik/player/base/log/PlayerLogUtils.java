package com.dalrario.kwik.player.base.log;

import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.player.feed.PagePlayer;
import com.google.gson.JsonObject;

/**
 * Adds what the player knows about a feed's playback to the params of a feed log.
 */
public final class PlayerLogUtils {

  private PlayerLogUtils() {
  }

  /**
   * The feed's photo id, and with a player its duration, position and the rebuffering it met. A
   * null player adds only the id.
   */
  public static void addLogParams(JsonObject params, Feed feed, PagePlayer player) {
    if (feed != null && feed.mPhoto != null) {
      params.addProperty("photo_id", feed.mPhoto.mId);
    }
    if (player == null) {
      return;
    }
    params.addProperty("duration", player.getDuration());
    params.addProperty("play_position", player.getCurrentPosition());
    params.addProperty("rebuffer_count", player.getRebufferCount());
    params.addProperty("buffer_duration", player.getBufferedDurationMs());
  }
}
