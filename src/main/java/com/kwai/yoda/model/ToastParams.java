package com.kwai.yoda.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ToastParams implements Serializable {
  @SerializedName("text")
  public String mText;
  @SerializedName("type")
  public String mType;
}
