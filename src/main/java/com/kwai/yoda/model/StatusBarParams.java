package com.kwai.yoda.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class StatusBarParams implements Serializable {
  @SerializedName("backgroundColor")
  public String mBackgroundColor;
  /** "dark" for dark icons on a light bar, "light" for light icons. */
  @SerializedName("statusBarColorType")
  public String mStatusBarColorType;
}
