package com.kwai.yoda.model;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * What a web page is opened with: its url, and how its bars and view look.
 */
public class LaunchModel implements Serializable {
  private String mUrl;
  private String mName;
  private String mBizId;
  private Map<String, Object> mData;
  private List<String> mHybridIds;
  private String mTitle;
  private String mTitleColor;
  private String mPosition;
  private String mBackgroundColor;
  private String mBorderBottomColor;
  private String mStatusBarColorType;
  private String mWebViewBackgroundColor;
  private String mSlideBehavior;
  private String mPullDownBehavior;
  private String mProgressColor;
  private boolean mShowProgressBar = true;

  public String getUrl() {
    return mUrl;
  }

  public String getName() {
    return mName;
  }

  public String getBizId() {
    return mBizId;
  }

  public Map<String, Object> getData() {
    return mData;
  }

  public List<String> getHybridIds() {
    return mHybridIds;
  }

  public String getTitle() {
    return mTitle;
  }

  public String getTitleColor() {
    return mTitleColor;
  }

  public String getPosition() {
    return mPosition;
  }

  public String getBackgroundColor() {
    return mBackgroundColor;
  }

  public String getBorderBottomColor() {
    return mBorderBottomColor;
  }

  public String getStatusBarColorType() {
    return mStatusBarColorType;
  }

  public String getWebViewBackgroundColor() {
    return mWebViewBackgroundColor;
  }

  public String getSlideBehavior() {
    return mSlideBehavior;
  }

  public String getPullDownBehavior() {
    return mPullDownBehavior;
  }

  public String getProgressColor() {
    return mProgressColor;
  }

  public boolean isShowProgressBar() {
    return mShowProgressBar;
  }

  public LaunchModel setTopBarPosition(String position) {
    mPosition = position;
    return this;
  }

  public LaunchModel setTitle(String title) {
    mTitle = title;
    return this;
  }

  public LaunchModel setTitleColor(String titleColor) {
    mTitleColor = titleColor;
    return this;
  }

  public LaunchModel setStatusBarColorType(String statusBarColorType) {
    mStatusBarColorType = statusBarColorType;
    return this;
  }

  public LaunchModel setSlideBack(String slideBehavior) {
    mSlideBehavior = slideBehavior;
    return this;
  }

  public LaunchModel setTopBarBorderColor(String color) {
    mBorderBottomColor = color;
    return this;
  }

  public LaunchModel setTopBarBgColor(String color) {
    mBackgroundColor = color;
    return this;
  }

  public LaunchModel setWebviewBgColor(String color) {
    mWebViewBackgroundColor = color;
    return this;
  }

  /**
   * The options that have no setter of their own: pulling down, and the progress bar's colour.
   */
  public LaunchModel applyLaunchOptions(LaunchOptionParams options) {
    mPullDownBehavior = options.mPullDownBehavior;
    mProgressColor = options.mProgressBarColor;
    return this;
  }

  public static class Builder {
    private final LaunchModel mModel = new LaunchModel();

    public Builder(String url) {
      mModel.mUrl = url;
    }

    public Builder setUrl(String url) {
      mModel.mUrl = url;
      return this;
    }

    public Builder setName(String name) {
      mModel.mName = name;
      return this;
    }

    public Builder setData(Map<String, Object> data) {
      mModel.mData = data;
      return this;
    }

    public Builder setBizId(String bizId) {
      mModel.mBizId = bizId;
      return this;
    }

    public LaunchModel build() {
      return mModel;
    }
  }
}
