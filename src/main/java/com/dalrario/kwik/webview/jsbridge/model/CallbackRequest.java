package com.dalrario.kwik.webview.jsbridge.model;

import com.google.gson.annotations.SerializedName;

/**
 * A page call that only names the JS function to answer through.
 */
public class CallbackRequest {
  @SerializedName("callback")
  public String mCallback;
}
