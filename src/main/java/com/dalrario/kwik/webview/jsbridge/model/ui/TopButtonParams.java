package com.dalrario.kwik.webview.jsbridge.model.ui;

import com.google.gson.annotations.SerializedName;

public class TopButtonParams {
  @SerializedName("show")
  public Boolean mShow;
  @SerializedName("icon")
  public String mIcon;
  @SerializedName("text")
  public String mText;
  @SerializedName("onClick")
  public String mOnClick;
}
