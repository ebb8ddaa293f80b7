package com.dalrario.kwik.webview.jsbridge.model.feature;

import com.google.gson.annotations.SerializedName;

public class CookieParams {
  @SerializedName("url")
  public String mUrl;
  @SerializedName("callback")
  public String mCallback;
}
