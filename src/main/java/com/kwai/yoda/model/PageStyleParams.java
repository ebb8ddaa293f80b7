package com.kwai.yoda.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The top bar style a page asks for.
 */
public class PageStyleParams implements Serializable {
  @SerializedName("position")
  public String mPosition;
  @SerializedName("backgroundColor")
  public String mBackgroundColor;
  @SerializedName("borderBottomColor")
  public String mBorderBottomColor;
  @SerializedName("statusBarColorType")
  public String mStatusBarColorType;
}
