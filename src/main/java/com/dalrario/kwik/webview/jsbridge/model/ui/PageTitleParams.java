package com.dalrario.kwik.webview.jsbridge.model.ui;

import com.google.gson.annotations.SerializedName;

public class PageTitleParams {
  @SerializedName("title")
  public String mTitle;
}
