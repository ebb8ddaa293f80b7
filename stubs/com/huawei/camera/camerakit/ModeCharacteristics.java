// Stand-in for the Huawei CameraKit device SDK (a device camera service, not rebuilt): it reports
// no CameraKit support, so the camera sdk falls back to Camera1 or Camera2.
package com.huawei.camera.camerakit;

import android.hardware.camera2.CameraCharacteristics;
import android.util.Size;

import java.util.List;

public abstract class ModeCharacteristics {
  public abstract <T> T get(CameraCharacteristics.Key<T> key);

  public abstract List<Object> getSupportedParameters();

  public abstract List<Size> getSupportedPreviewSizes(Class<?> klass);

  public abstract List<Size> getSupportedCaptureSizes(int format);

  public abstract int[] getSupportedFlashMode();

  public abstract float[] getSupportedZoom();

  public abstract boolean isCaptureSupported();
}
