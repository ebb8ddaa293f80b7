package com.dalrario.kwik.webview.jsbridge.model.feature;

import com.google.gson.annotations.SerializedName;
import java.util.List;

public class SelectImageParams {
  @SerializedName("sourceType")
  public List<String> mSourceTypes;
  @SerializedName("maxWidth")
  public int mMaxWidth;
  @SerializedName("maxHeight")
  public int mMaxHeight;
  @SerializedName("maxFileSize")
  public int mMaxFileSize;
  @SerializedName("callback")
  public String mCallback;
}
