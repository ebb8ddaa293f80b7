// Stand-in for the Huawei CameraKit SDK (a device camera service, not rebuilt): CameraKit.getInstance
// answers null, as on any device without it, so callers use their other camera path.
package com.huawei.camera.camerakit;

import android.graphics.Rect;

public abstract class Mode {
  public abstract ModeCharacteristics getModeCharacteristics();

  public abstract void setFlashMode(int flashMode);

  public abstract void setFocus(int focusMode, Rect rect);

  public abstract void setZoom(float zoom);

  public abstract void takePicture();

  public abstract <T> void setParameter(RequestKey<T> key, T value);

  public abstract void stopPreview();

  public abstract void release();
}
