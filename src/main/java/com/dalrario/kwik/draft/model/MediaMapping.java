/*
 * A Gson-serialisable pair that links an origin file path to a draft file path, with both paths
 * fixed at construction.
 */
package com.dalrario.kwik.draft.model;

import com.google.gson.annotations.SerializedName;

public final class MediaMapping {
  @SerializedName("originFilePath")
  public final String mOriginFilePath;

  @SerializedName("draftFilePath")
  public final String mDraftFilePath;

  public MediaMapping(String originFilePath, String draftFilePath) {
    mOriginFilePath = originFilePath;
    mDraftFilePath = draftFilePath;
  }
}
