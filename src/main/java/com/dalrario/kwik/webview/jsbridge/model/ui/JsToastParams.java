package com.dalrario.kwik.webview.jsbridge.model.ui;

import com.google.gson.annotations.SerializedName;

public class JsToastParams {
  @SerializedName("text")
  public String mText;
  @SerializedName("type")
  public Type mType;

  public enum Type {
    @SerializedName("normal")
    NORMAL,
    @SerializedName("success")
    SUCCESS,
    @SerializedName("error")
    ERROR
  }
}
