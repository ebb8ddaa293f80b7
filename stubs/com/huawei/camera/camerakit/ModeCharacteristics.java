// Stand-in for the Huawei CameraKit SDK (a device camera service, not rebuilt): CameraKit.getInstance
// answers null, as on any device without it, so callers use their other camera path.
package com.huawei.camera.camerakit;

import android.hardware.camera2.CameraCharacteristics;
import android.util.Size;

import java.util.List;

public abstract class ModeCharacteristics {
  public abstract List<Object> getSupportedParameters();

  public abstract <T> T get(CameraCharacteristics.Key<T> key);

  public abstract List<Size> getSupportedPreviewSizes(Class<?> target);

  public abstract List<Size> getSupportedCaptureSizes(int format);

  public abstract int[] getSupportedFlashMode();

  public abstract float[] getSupportedZoom();

  public abstract boolean isCaptureSupported();
}
