package com.dalrario.kwik.webview.jsbridge.model.feature;

import com.google.gson.annotations.SerializedName;

/**
 * What a page shares: title, text and link; target names the app package for a direct share.
 */
public class ShareParams {
  @SerializedName("callback")
  public String mCallback;
  @SerializedName("title")
  public String mTitle;
  @SerializedName("desc")
  public String mDescription;
  @SerializedName("url")
  public String mUrl;
  @SerializedName("target")
  public String mTarget;
}
