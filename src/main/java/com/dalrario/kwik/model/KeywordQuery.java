/*
 * Gson model of a search keyword with its query type and status, compared by value so that equal
 * queries match in hashed collections.
 */
package com.dalrario.kwik.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

public class KeywordQuery {
  @SerializedName("keyword")
  public String mKeyword;

  @SerializedName("queryType")
  public String mType;

  @SerializedName("status")
  public int mStatus;

  /**
   * Matches on status, keyword and type, where a null string equals only null; hashCode uses the
   * same three fields, keeping it consistent with equals.
   */
  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }

    if (!(obj instanceof KeywordQuery)) {
      return false;
    }

    KeywordQuery that = (KeywordQuery) obj;
    return mStatus == that.mStatus
      && TextUtils.equals(mKeyword, that.mKeyword)
      && TextUtils.equals(mType, that.mType);
  }

  @Override
  public int hashCode() {
    return Objects.hash(mKeyword, mType, mStatus);
  }
}
