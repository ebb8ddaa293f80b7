package com.dalrario.kwik.webview.jsbridge.model.feature;

import com.google.gson.annotations.SerializedName;

public class SmsParams {
  @SerializedName("mobile")
  public String mMobile;
  @SerializedName("content")
  public String mContent;
}
