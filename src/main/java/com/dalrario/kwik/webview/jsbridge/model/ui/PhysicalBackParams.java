package com.dalrario.kwik.webview.jsbridge.model.ui;

import com.google.gson.annotations.SerializedName;

public class PhysicalBackParams {
  @SerializedName("onClick")
  public String mOnClick;
}
