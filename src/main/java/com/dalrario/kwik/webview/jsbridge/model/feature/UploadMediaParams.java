package com.dalrario.kwik.webview.jsbridge.model.feature;

import com.google.gson.annotations.SerializedName;
import java.util.List;

public class UploadMediaParams {
  @SerializedName("sourceType")
  public List<String> mSourceTypes;
  @SerializedName("maxFileSize")
  public int mMaxFileSize;
  @SerializedName("token")
  public String mToken;
  @SerializedName("callback")
  public String mCallback;
}
