package com.dalrario.kwik.profile.event;

import com.dalrario.kwik.model.Video;

/**
 * Progress of one video's save, in percent (100 when done); startTime is when the save began.
 */
public class VideoProgressEvent {
  public final Video video;
  public final int progress;
  public final long startTime;

  public VideoProgressEvent(Video video, int progress, long startTime) {
    this.video = video;
    this.progress = progress;
    this.startTime = startTime;
  }
}
