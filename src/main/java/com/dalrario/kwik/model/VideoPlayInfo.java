/*
 * Gson model of the playback choices for a video: a duration and a list of representations. Each
 * representation is one encoding with its size, peak and average bitrate, CDN URLs, preload size
 * and watermark flag.
 */
package com.dalrario.kwik.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class VideoPlayInfo {

  public VideoPlayInfo() {
  }

  @SerializedName("duration")
  public int mDuration;

  @SerializedName("representation")
  public List<Representation> mRepresentation;

  /**
   * Static nested, so Gson can create it without an enclosing VideoPlayInfo.
   */
  public static final class Representation {
    @SerializedName("height")
    public int mHeight;

    @SerializedName("width")
    public int mWidth;

    @SerializedName("maxBitrate")
    public int mMaxBitrate;

    @SerializedName("avgBitrate")
    public int mAvgBitrate;

    @SerializedName("urls")
    public List<CDNUrl> mUrls;

    @SerializedName("preloadSize")
    public long mPreloadSize;

    @SerializedName("withWatermark")
    public boolean mWithWatermark;
  }
}
