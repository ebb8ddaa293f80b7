// Stand-in for the Huawei CameraKit device SDK (a device camera service, not rebuilt): it reports
// no CameraKit support, so the camera sdk falls back to Camera1 or Camera2.
package com.huawei.camera.camerakit;

public final class RequestKey<T> {
  public static final RequestKey<Boolean> HW_SENSOR_HDR = new RequestKey<>("hw-sensor-hdr");

  private final String name;

  private RequestKey(String name) {
    this.name = name;
  }

  @Override
  public String toString() {
    return name;
  }
}
