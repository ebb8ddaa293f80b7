/*
 * Gson model of a tag: a numeric id, a name, optional music and a rich flag.
 */
package com.dalrario.kwik.model;

import com.google.gson.annotations.SerializedName;

public class TagInfo {
  @SerializedName("id")
  public long mTagId;

  @SerializedName("name")
  public String mName;

  @SerializedName("music")
  public Music mMusic;

  @SerializedName("rich")
  public boolean mRich;
}
