// Stand-in for the Huawei CameraKit device SDK (a device camera service, not rebuilt): it reports
// no CameraKit support, so the camera sdk falls back to Camera1 or Camera2.
package com.huawei.camera.camerakit;

import android.content.Context;
import android.os.Handler;

public class CameraKit {
  /** Null: this device has no CameraKit. */
  public static CameraKit getInstance(Context context) {
    return null;
  }

  public void registerCameraDeviceCallback(CameraDeviceCallback callback, Handler handler) {
  }

  public void unregisterCameraDeviceCallback(CameraDeviceCallback callback) {
  }

  public String[] getCameraIdList() {
    return new String[0];
  }

  public int[] getSupportedModes(String cameraId) {
    return new int[0];
  }

  public CameraInfo getCameraInfo(String cameraId) {
    return null;
  }

  public ModeCharacteristics getModeCharacteristics(String cameraId, int modeType) {
    return null;
  }

  public void createMode(String cameraId, int modeType, ModeStateCallback callback, Handler handler) {
  }
}
