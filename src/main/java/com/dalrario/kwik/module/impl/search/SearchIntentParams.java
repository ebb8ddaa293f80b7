/*
 * Holds search screen arguments (tab id, source and keyword). They can travel in an Intent as a
 * Parcelable, or Gson can build them from JSON through the SerializedName keys. With the
 * no-argument constructor, every field starts as "".
 */
package com.dalrario.kwik.module.impl.search;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class SearchIntentParams implements Parcelable {
  public static final Creator<SearchIntentParams> CREATOR = new Creator<SearchIntentParams>() {
    @Override
    public SearchIntentParams createFromParcel(Parcel source) {
      return new SearchIntentParams(source);
    }

    @Override
    public SearchIntentParams[] newArray(int size) {
      return new SearchIntentParams[size];
    }
  };

  @SerializedName("tabId")
  public String mTabId = "";

  @SerializedName("source")
  public String mSource = "";

  @SerializedName("keyword")
  public String mKeyword = "";

  public SearchIntentParams() {

  }

  /**
   * Reads in the order writeToParcel writes: tab id, source, keyword. A field written as null
   * comes back as null, not "".
   */
  protected SearchIntentParams(Parcel in) {
    mTabId = in.readString();
    mSource = in.readString();
    mKeyword = in.readString();
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(mTabId);
    dest.writeString(mSource);
    dest.writeString(mKeyword);
  }

  @Override
  public int describeContents() {
    return 0;
  }
}
