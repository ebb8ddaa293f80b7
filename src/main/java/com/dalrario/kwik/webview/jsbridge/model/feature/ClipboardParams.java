package com.dalrario.kwik.webview.jsbridge.model.feature;

import com.google.gson.annotations.SerializedName;

public class ClipboardParams {
  @SerializedName("callback")
  public String mCallback;
  @SerializedName("param")
  public Param mParam;

  public static class Param {
    @SerializedName("description")
    public String mDescription;
  }
}
