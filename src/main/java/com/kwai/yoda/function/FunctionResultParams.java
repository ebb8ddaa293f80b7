package com.kwai.yoda.function;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * What a bridge function answers a page with: 1 for success or an error code, a message, and the
 * function's data.
 */
public class FunctionResultParams implements Serializable {
  @SerializedName("result")
  public int mResult;
  @SerializedName("message")
  public String mMessage;
  @SerializedName("data")
  public Object mData;
}
