package com.kwai.yoda.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DialogParams implements Serializable {
  @SerializedName("title")
  public String mTitle;
  @SerializedName("content")
  public String mContent;
  @SerializedName("positiveText")
  public String mPositiveText;
  @SerializedName("negativeText")
  public String mNegativeText;
}
