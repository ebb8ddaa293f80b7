package com.dalrario.kwik.webview.jsbridge.model.ui;

import com.google.gson.annotations.SerializedName;

public class LoadUrlParams {
  @SerializedName("url")
  public String mUrl;
  @SerializedName("leftTopBtnType")
  public String mLeftTopBtnType;
}
