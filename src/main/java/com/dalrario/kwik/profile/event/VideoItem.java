/*
 * Immutable holder of a Video with an int position and a long timestamp, all fixed at
 * construction.
 */
package com.dalrario.kwik.profile.event;

import com.dalrario.kwik.model.Video;

public final class VideoItem {
  public final long timestamp;

  public final Video video;

  public final int position;

  /**
   * The arguments come in the order video, position, timestamp.
   */
  public VideoItem(Video paramVideo, int paramInt, long paramLong) {
    this.video = paramVideo;
    this.position = paramInt;
    this.timestamp = paramLong;
  }
}
