/*
 * Gson model that pairs a text with the user spans read from its "attrs" array.
 */
package com.dalrario.kwik.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class AtText {
  @SerializedName("text")
  public String mText;

  @SerializedName("attrs")
  public List<AtUserSpan> mAttrs;
}
