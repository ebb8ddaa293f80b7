// Stand-in for the Huawei CameraKit device SDK (a device camera service, not rebuilt): it reports
// no CameraKit support, so the camera sdk falls back to Camera1 or Camera2.
package com.huawei.camera.camerakit;

public abstract class ActionStateCallback {
}
