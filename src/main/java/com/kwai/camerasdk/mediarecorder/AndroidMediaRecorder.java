/*
 * Drives a platform MediaRecorder that records H.264 video into an MPEG-4 file from the Camera
 * supplied by a CameraHolder. startRecording needs a holder. It then builds a fresh MediaRecorder
 * on the unlocked camera, prepares and starts it, and tells the holder and any stats listener.
 * stopRecording locks the camera again, stops and releases the recorder, and passes the saved
 * output path to the RecorderListener once. Preview capture is not supported and returns false.
 */
package com.kwai.camerasdk.mediarecorder;

import android.media.MediaRecorder;

import com.kwai.camerasdk.log.Log;
import com.kwai.camerasdk.models.CaptureImageMode;
import com.kwai.camerasdk.models.DisplayLayout;
import com.kwai.camerasdk.models.SdkConfig;
import com.kwai.camerasdk.models.TrackInfo;
import com.kwai.camerasdk.videoCapture.PreviewCaptureCallback;

// Records video through Android's MediaRecorder using the camera from a CameraHolder.
public class AndroidMediaRecorder implements Recorder {
  private boolean recording = false;
  private String outputPath;
  private CameraHolder cameraHolder;
  private SdkConfig settings;
  private RecordStatsListener statsListener;
  private RecorderListener listener;
  private MediaRecorder recorder;

  public AndroidMediaRecorder(SdkConfig settings) {
    this.settings = settings;
  }

  /**
   * Only outputPath and listener are used; the speed, duration, audio and camera-facing arguments
   * are not read. With no holder it returns false before storing the listener, so that listener
   * never hears about this call.
   */
  @Override
  public boolean startRecording(String outputPath, boolean isFrontCamera, float speed, int maxRecordDuration, boolean audioEnabled, RecorderListener listener) {
    Log.i("AndroidMediaRecorderImpl", "startRecording");
    if (cameraHolder == null) {
      Log.e("AndroidMediaRecorderImpl", "startRecording error: do not set camera for AndroidMediaRecorder");
      return false;
    }

    this.listener = listener;
    boolean success = prepareAndStart(outputPath);
    if (success) {
      cameraHolder.onRecordingStarted();
      if (statsListener != null) {
        statsListener.onStartRecordingVideo();
      }
    }
    return success;
  }

  @Override
  public void stopRecording(boolean immediately) {
    Log.i("AndroidMediaRecorderImpl", "stopRecording");
    stopRecorder();
    if (statsListener != null) {
      statsListener.onStopRecordingVideo();
    }
    if (listener != null) {
      TrackInfo.Builder builder = TrackInfo.createBuilder();
      builder.setLabel(outputPath);
      RecorderListener callback = listener;
      listener = null;
      recording = false;
      callback.onFinished(0, "", builder.build());
    }
  }

  @Override
  public boolean capturePreview(PreviewCaptureCallback callback, int width, int height, DisplayLayout displayLayout,
      CaptureImageMode captureImageMode) {
    Log.e("AndroidMediaRecorderImpl", "Do not support capturePreview");
    return false;
  }

  @Override
  public void setStatesListener(RecordStatsListener listener) {
    Log.i("AndroidMediaRecorderImpl", "setStatesListener");
    statsListener = listener;
  }

  /**
   * The camera must be unlocked before setCamera so MediaRecorder can drive it; stopRecorder locks
   * it again. The orientation hint and video size come from the camera controller's current
   * orientation and capture size.
   */
  private boolean configureRecorder(String outputPath) {
    if (cameraHolder == null || cameraHolder.getCamera() == null) {
      return false;
    }

    recorder = new MediaRecorder();

    cameraHolder.getCamera().unlock();
    recorder.setCamera(cameraHolder.getCamera());

    recorder.setOrientationHint(cameraHolder.getCameraController().getCameraOrientation());

    recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
    recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
    recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);

    // 3*1024*1024 = 3,145,728 bits per second.
    recorder.setVideoEncodingBitRate(3*1024*1024);


    recorder.setVideoSize(cameraHolder.getCameraController().getCameraCaptureSize().getWidth(),
        cameraHolder.getCameraController().getCameraCaptureSize().getHeight());
    recorder.setOutputFile(outputPath);
    // Kept so stopRecording can label the finished TrackInfo with it.
    this.outputPath = outputPath;
    return true;
  }

  private boolean prepareAndStart(String outputPath) {

    if (!configureRecorder(outputPath)) {
      return false;
    }

    // On a prepare or start exception the recorder is released and nulled, so a later stopRecorder
    // skips stop() on it.
    if (recorder != null) {
      try {
        recorder.prepare();
        recorder.start();
      } catch (Exception e) {
        Log.e("AndroidMediaRecorderImpl", e.getMessage());
        recorder.release();
        recorder = null;
        return false;
      }
    }

    recording = true;

    return true;
  }

  /**
   * Locks the camera first, then stops and releases the recorder. The null checks let this run
   * even when no recorder was started.
   */
  private void stopRecorder() {
    if (cameraHolder != null && cameraHolder.getCamera() != null) {
      cameraHolder.getCamera().lock();
    }

    if (recorder != null) {
      recorder.stop();
      recorder.release();
      recorder = null;
    }
  }

}
