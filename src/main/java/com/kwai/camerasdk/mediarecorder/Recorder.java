/*
 * Contract shared by the recording back ends and the proxy: start to a path with a listener, stop,
 * capture one preview bitmap, and attach a stats listener.
 */
package com.kwai.camerasdk.mediarecorder;

import com.kwai.camerasdk.models.CaptureImageMode;
import com.kwai.camerasdk.models.DisplayLayout;
import com.kwai.camerasdk.videoCapture.PreviewCaptureCallback;

public interface Recorder {
  boolean startRecording(String outputPath, boolean isFrontCamera, float speed, int maxRecordDuration, boolean audioEnabled,
      RecorderListener listener);

  void stopRecording(boolean immediately);

  boolean capturePreview(PreviewCaptureCallback callback, int width, int height, DisplayLayout displayLayout, CaptureImageMode captureImageMode);

  void setStatesListener(RecordStatsListener listener);
}
