/*
 * Presents one Recorder over two back ends built in the constructor from the native pointer and
 * the SDK config. Start and stop go through the recorder field, which the constructor sets to the
 * native-backed MediaRecorderImpl. Preview capture always goes straight to that native-backed
 * recorder. The stats listener is given to both back ends.
 */
package com.kwai.camerasdk.mediarecorder;

import com.kwai.camerasdk.models.CaptureImageMode;
import com.kwai.camerasdk.models.DisplayLayout;
import com.kwai.camerasdk.models.SdkConfig;
import com.kwai.camerasdk.videoCapture.PreviewCaptureCallback;

public class RecorderProxy implements Recorder {

  private MediaRecorderImpl mediaRecorder;
  private AndroidMediaRecorder androidRecorder;
  private Recorder recorder;
  public RecorderProxy(long recorder, SdkConfig settings) {
    mediaRecorder = new MediaRecorderImpl(recorder);
    androidRecorder = new AndroidMediaRecorder(settings);
    this.recorder = mediaRecorder;
  }

  @Override
  public boolean startRecording(String outputPath, boolean isFrontCamera, float speed, int maxRecordDuration,
      boolean audioEnabled, RecorderListener listener) {
    return recorder.startRecording(outputPath, isFrontCamera, speed, maxRecordDuration, audioEnabled, listener);
  }

  @Override
  public void stopRecording(boolean immediately) {
    recorder.stopRecording(immediately);
  }

  @Override
  public boolean capturePreview(PreviewCaptureCallback callback, int width, int height, DisplayLayout displayLayout, CaptureImageMode captureImageMode) {
    // only support capturePreview from native MediaRecorder
    return mediaRecorder.capturePreview(callback, width, height, displayLayout, captureImageMode);
  }

  @Override
  public void setStatesListener(RecordStatsListener listener) {
    // Both back ends get the listener, and the native-backed one holds it only weakly.
    mediaRecorder.setStatesListener(listener);
    androidRecorder.setStatesListener(listener);
  }
}
