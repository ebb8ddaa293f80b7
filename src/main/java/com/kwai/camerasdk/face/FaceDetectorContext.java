/*
 * Holds native handles for a face detector and its sensor manager and loads the native library
 * when the class initializes. A volatile released flag gates sensor pause and resume and every
 * config update. Listeners from createFaceConfigListener serialize FaceDetectOptions to bytes and
 * pass them to the native side for the video detector, using the handle the context holds at the
 * moment of each update.
 */
package com.kwai.camerasdk.face;

import android.content.Context;

import com.kwai.camerasdk.models.FaceDetectOptions;
import com.kwai.camerasdk.models.FaceDetectorName;
import com.kwai.camerasdk.utils.NativeLoader;
import com.kwai.camerasdk.utils.SensorUtils;
import com.kwai.camerasdk.video.VideoFrame;

public class FaceDetectorContext {

  static {
    // Runs once at class initialization, before any native method here can be called.
    NativeLoader.load();
  }

  private native long nativeInit(long cameraHandle, int faceType, int cameraRemoteId);
  private native long nativeInitSensorManager();
  private native void nativeDestroy(long handle, long sensorHandle);
  private native void nativePrepare(long handle, int faceType);

  private native void nativeIgnoreSensorUpdate(long handle, boolean isIgnore);
  private native int nativeGetType(long handle);
  private native void nativeSetType(Context context, long handle, int type);
  private native byte[] nativeGetFaceDetectConfig(long handle, int videoDetectorName);
  private native void nativeSetFaceDetectConfig(long handle, int videoDetectorName,
                                                byte[] bytes);
  private native void nativeSetTestDetectMode(long handle, int mode);
  private native void nativeSetEnableAdaptiveMinFaceSize(long handle,
                                                         int use, boolean initialized);

  private native void nativeSetData(long handle, int type, String data);
  private native void nativeSetFaceDetectEnabled(long handle, int videoDetectorName,
                                                 boolean enable);
  private native void nativeSetFirstFrameValid(long handle, boolean notFirstFrame);
  private native byte[][] nativeDetectFacesFromFrame(long cameraFocusHandle,
                                                     VideoFrame videoFrame, int videoDetectorName);
  private native void nativeSetBusinessAndABTestParam(long handle, long valuesMap,
                                                      String abParamToken);

  private long sensorHandle;
  private long handle;

  private SensorUtils sensorUtils;

  /**
   * Volatile because listener callbacks read it without holding this object's lock, unlike
   * pauseSensors and resumeSensors.
   */
  private volatile boolean released;

  public synchronized void pauseSensors() {
    if (released) return;
    sensorUtils.onPause();
  }

  public synchronized void resumeSensors() {
    if (released) return;
    sensorUtils.onResume();
  }

  public long getHandle() {
    return handle;
  }

  public long getSensorHandle() {
    return sensorHandle;
  }

  public synchronized FaceConfigListener createFaceConfigListener() {
    // The listener is not synchronized; only its creation is, so updates may arrive concurrently
    // with sensor calls.
    return new FaceConfigListener() {
      @Override
      public void onConfigUpdate(FaceDetectOptions faceDetectOptions) {
        // Checked on every update, so a listener kept after release does nothing instead of
        // calling into native code.
        if (released) return;
        nativeSetFaceDetectConfig(handle,
                FaceDetectorName.kVideoDetector.getNumber(),
                faceDetectOptions.toByteArray());
      }
    };
  }
}
