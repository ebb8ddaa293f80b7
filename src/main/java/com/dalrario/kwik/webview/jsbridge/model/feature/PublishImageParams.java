package com.dalrario.kwik.webview.jsbridge.model.feature;

import com.google.gson.annotations.SerializedName;

public class PublishImageParams {
  @SerializedName("imgUrl")
  public String mImgUrl;
}
