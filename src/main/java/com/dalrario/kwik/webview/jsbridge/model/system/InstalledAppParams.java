package com.dalrario.kwik.webview.jsbridge.model.system;

import com.google.gson.annotations.SerializedName;

public class InstalledAppParams {
  @SerializedName("identifier")
  public String mIdentifier;
  @SerializedName("callback")
  public String mCallback;
}
