// Stand-in for the Huawei CameraKit SDK (a device camera service, not rebuilt): CameraKit.getInstance
// answers null, as on any device without it, so callers use their other camera path.
package com.huawei.camera.camerakit;

public abstract class CameraDeviceCallback {
}
