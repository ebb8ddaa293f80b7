/*
 * Lifecycle hooks for recording and preview capture; the boolean start hooks act as a veto only
 * where callers check them.
 */
package com.kwai.camerasdk.mediarecorder;

import com.kwai.camerasdk.models.StatusReport;

public interface RecordStatsListener {
  boolean onStartCapturePreview();
  void onStopCapturePreview();

  boolean onStartRecordingVideo();
  void onStopRecordingVideo();
  void updateCaptureImageStats(StatusReport stats);
}
