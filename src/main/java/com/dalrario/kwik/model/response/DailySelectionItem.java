/*
 * One daily recommendation category as sent by the server: its name, numeric id and cover picture
 * URL.
 */
package com.dalrario.kwik.model.response;

import com.google.gson.annotations.SerializedName;

public class DailySelectionItem {
  @SerializedName("name")
  public String mName;

  @SerializedName("id")
  public int mId;

  @SerializedName("picUrl")
  public String mCoverUrl;
}
