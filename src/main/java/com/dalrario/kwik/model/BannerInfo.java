/*
 * Gson model of a banner: its id, the image taken from the "resourceUrl" key, and an action type
 * and action URL.
 */
package com.dalrario.kwik.model;

import com.google.gson.annotations.SerializedName;

public class BannerInfo {
  @SerializedName("actionType")
  public String mActionTypes;

  @SerializedName("actionUrl")
  public String mActionUrl;

  @SerializedName("bannerId")
  public String mBannerId;

  @SerializedName("resourceUrl")
  public String mImageUrl;
}
