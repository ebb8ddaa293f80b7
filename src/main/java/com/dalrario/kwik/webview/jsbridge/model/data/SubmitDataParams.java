package com.dalrario.kwik.webview.jsbridge.model.data;

import com.google.gson.annotations.SerializedName;

/**
 * Data a page hands back to the app; type "captcha" carries the solved captcha token.
 */
public class SubmitDataParams {
  @SerializedName("type")
  public String mType;
  @SerializedName("data")
  public Data mData;

  public static class Data {
    @SerializedName("token")
    public String mToken;
  }
}
