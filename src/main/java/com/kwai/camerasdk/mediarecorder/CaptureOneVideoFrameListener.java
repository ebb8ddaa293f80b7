package com.kwai.camerasdk.mediarecorder;

import androidx.annotation.Keep;

import com.kwai.camerasdk.video.VideoFrame;

/**
 * Delivers one captured frame to the caller. It is invoked with null when capture fails.
 */
@Keep
public interface CaptureOneVideoFrameListener {
  /**
   * @param videoFrame if error, videoFrame == null
   */
  void onCaptureOneVideoFrame(VideoFrame videoFrame);
}
