package com.kwai.yoda.model;

import android.view.View;

import com.google.gson.annotations.SerializedName;
import com.kwai.yoda.R;

import java.io.Serializable;

/**
 * A title bar button as a page describes it.
 */
public class ButtonParams implements Serializable {
  @SerializedName("buttonId")
  public PositionId mButtonId;
  @SerializedName("title")
  public String mTitle;
  @SerializedName("image")
  public String mImage;
  @SerializedName("textColor")
  public String mTextColor;
  @SerializedName("role")
  public String mRole;
  @SerializedName("pageAction")
  public String mPageAction;
  @SerializedName("viewType")
  public String mViewType;

  public enum PositionId {
    @SerializedName("left1") LEFT1("left1"),
    @SerializedName("left2") LEFT2("left2"),
    @SerializedName("center") CENTER("center"),
    @SerializedName("right1") RIGHT1("right1"),
    @SerializedName("right2") RIGHT2("right2");

    public final String mValue;
    /** The id of the button's view in the title bar. */
    public final int mPositionId = View.generateViewId();

    PositionId(String value) {
      mValue = value;
    }
  }

  public enum Icon {
    BACK("back", R.drawable.yoda_icon_back),
    CLOSE("close", R.drawable.yoda_icon_close);

    public final String mValue;
    public final int mIconId;

    Icon(String value, int iconId) {
      mValue = value;
      mIconId = iconId;
    }
  }
}
