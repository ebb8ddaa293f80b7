package com.dalrario.kwik.webview.jsbridge.model.ui;

import com.google.gson.annotations.SerializedName;

public class NavigationBarParams {
  @SerializedName("backgroundColor")
  public String mBackgroundColor;
  @SerializedName("textColor")
  public String mTextColor;
  @SerializedName("styleType")
  public int mStyleType;
  @SerializedName("borderBottom")
  public int mBottomBorder;
}
