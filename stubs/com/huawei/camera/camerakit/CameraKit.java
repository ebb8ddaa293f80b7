// Stand-in for the Huawei CameraKit SDK (a device camera service, not rebuilt): CameraKit.getInstance
// answers null, as on any device without it, so callers use their other camera path.
package com.huawei.camera.camerakit;

import android.content.Context;
import android.os.Handler;

public abstract class CameraKit {
  /** No Huawei camera service here. */
  public static CameraKit getInstance(Context context) {
    return null;
  }

  public abstract void registerCameraDeviceCallback(CameraDeviceCallback callback,
      Handler handler);

  public abstract void unregisterCameraDeviceCallback(CameraDeviceCallback callback);

  public abstract String[] getCameraIdList();

  public abstract int[] getSupportedModes(String cameraId);

  public abstract CameraInfo getCameraInfo(String cameraId);

  public abstract ModeCharacteristics getModeCharacteristics(String cameraId, int modeType);

  public abstract void createMode(String cameraId, int modeType, ModeStateCallback callback,
      Handler handler);
}
