package com.kwai.yoda.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * How a page wants the page it opens to look.
 */
public class LaunchOptionParams implements Serializable {
  @SerializedName("topBarPosition")
  public String mTopBarPosition;
  @SerializedName("title")
  public String mTitle;
  @SerializedName("titleColor")
  public String mTitleColor;
  @SerializedName("statusBarColorType")
  public String mStatusBarColorType;
  @SerializedName("slideBack")
  public String mSlideBack;
  @SerializedName("topBarBorderColor")
  public String mTopBarBorderColor;
  @SerializedName("topBarBgColor")
  public String mTopBarBgColor;
  @SerializedName("webviewBgColor")
  public String mWebviewBgColor;
  @SerializedName("pullDownBehavior")
  public String mPullDownBehavior;
  @SerializedName("progressBarColor")
  public String mProgressBarColor;
}
