// Stand-in for the Huawei CameraKit SDK (a device camera service, not rebuilt): CameraKit.getInstance
// answers null, as on any device without it, so callers use their other camera path.
package com.huawei.camera.camerakit;

public final class RequestKey<T> {
  public static final RequestKey<Boolean> HW_SENSOR_HDR = new RequestKey<>("hw.sensor.hdr");
  private final String name;

  private RequestKey(String name) {
    this.name = name;
  }

  public String getName() {
    return name;
  }
}
