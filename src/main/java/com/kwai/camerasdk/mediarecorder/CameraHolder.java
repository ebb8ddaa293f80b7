package com.kwai.camerasdk.mediarecorder;

import android.hardware.Camera;

import com.kwai.camerasdk.videoCapture.CameraController;

/**
 * Supplies the camera and its controller that AndroidMediaRecorder records from.
 */
public interface CameraHolder {
  Camera getCamera();

  CameraController getCameraController();

  // called once the Android MediaRecorder has started
  void onRecordingStarted();
}
