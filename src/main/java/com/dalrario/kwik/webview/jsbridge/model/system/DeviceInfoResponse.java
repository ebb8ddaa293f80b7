package com.dalrario.kwik.webview.jsbridge.model.system;

import com.dalrario.kwik.webview.jsbridge.model.JsResponse;
import com.google.gson.annotations.SerializedName;

public class DeviceInfoResponse extends JsResponse {
  @SerializedName("data")
  public DeviceInfo mDeviceInfo;

  public DeviceInfoResponse() {
    super(1, null);
  }

  public static class DeviceInfo {
    @SerializedName("appVersion")
    public String mAppVersion;
    @SerializedName("manufacturer")
    public String mManufacturer;
    @SerializedName("model")
    public String mModel;
    @SerializedName("systemVersion")
    public String mSystemVersion;
    @SerializedName("UUID")
    public String mUUID;
    @SerializedName("locale")
    public String mLocale;
    @SerializedName("networkType")
    public String mNetworkType;
    @SerializedName("screenWidth")
    public int mScreenWidth;
    @SerializedName("screenHeight")
    public int mScreenHeight;
  }
}
