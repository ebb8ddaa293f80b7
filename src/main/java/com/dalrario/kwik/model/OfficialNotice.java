/*
 * Gson model of one official notice: its id, sender, text, numeric type, image, action and time,
 * each bound to its snake_case key.
 */
package com.dalrario.kwik.model;

import com.google.gson.annotations.SerializedName;

public class OfficialNotice {
  @SerializedName("official_notice_id")
  public String mId;

  @SerializedName("user")
  public User mUser;

  @SerializedName("text")
  public String mText;

  @SerializedName("type")
  public int mType;

  @SerializedName("image_url")
  public String mImageUrl;

  @SerializedName("action")
  public Action mAction;

  @SerializedName("time")
  public long mTime;
}
