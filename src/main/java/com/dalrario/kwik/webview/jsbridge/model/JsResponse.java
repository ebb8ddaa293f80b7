package com.dalrario.kwik.webview.jsbridge.model;

import com.dalrario.kwik.util.ResourceUtils;
import com.google.gson.annotations.SerializedName;

/**
 * The answer handed to a page callback: result 1 is success, any other value an error code with
 * its message.
 */
public class JsResponse {
  @SerializedName("result")
  public int mResult;
  @SerializedName("error_msg")
  public String mErrorMessage;

  public JsResponse(int result, String errorMessage) {
    mResult = result;
    mErrorMessage = errorMessage;
  }

  /**
   * The message is the text of a string resource.
   */
  public JsResponse(int result, int errorMessageRes) {
    this(result, ResourceUtils.getString(errorMessageRes));
  }
}
