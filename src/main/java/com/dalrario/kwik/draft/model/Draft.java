/*
 * An immutable draft reference made of an id and a media type. Gson reads and writes it under the
 * names id and media_type, and it travels between Android components as a Parcelable.
 */
package com.dalrario.kwik.draft.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public final class Draft implements Parcelable {
  @SerializedName("id")
  public final String mId;

  @SerializedName("media_type")
  public final int mMediaType;

  public Draft(String id, int mediaType) {
    mId = id;
    mMediaType = mediaType;
  }

  /**
   * Reads the fields in the order writeToParcel writes them, string then int, so changing one
   * order without the other corrupts the data.
   */
  protected Draft(Parcel in) {
    mId = in.readString();
    mMediaType = in.readInt();
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(mId);
    dest.writeInt(mMediaType);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  public static final Creator<Draft> CREATOR = new Creator<Draft>() {
    @Override
    public Draft createFromParcel(Parcel in) {
      return new Draft(in);
    }

    @Override
    public Draft[] newArray(int size) {
      return new Draft[size];
    }
  };
}
