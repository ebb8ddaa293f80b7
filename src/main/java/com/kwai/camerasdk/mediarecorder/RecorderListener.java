package com.kwai.camerasdk.mediarecorder;

import com.kwai.camerasdk.models.TrackInfo;
import com.kwai.camerasdk.video.VideoFrame;

/**
 * Only onFinished and onProgress must be overridden. By default onAudioProgress does nothing and
 * shouldStartRecord allows every start.
 */
public abstract class RecorderListener {
  /**
   * errorMsg is empty on success. resultList may be null if the track info fails to parse.
   */
  public abstract void onFinished(int errorCode, String errorMsg, TrackInfo resultList);

  /**
   * 录制音频时的进度回调
   * @param final_progress
   */
  public void onAudioProgress(long final_progress) {}

  /**
   * 视频录制过程中的回调
   * @param totalRecordedTime 已录长度
   * @param progress
   * @param stopReached
   * @param frame 视频帧
   */
  public abstract void onProgress(long totalRecordedTime, long progress, boolean stopReached, VideoFrame frame);

  /**
   * 录制开始前的回调，默认返回 true
   */
  public boolean shouldStartRecord(int width, int height) {
    return true;
  }
}
