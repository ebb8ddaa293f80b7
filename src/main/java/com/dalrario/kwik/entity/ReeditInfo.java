/*
 * Parcelable, Gson-mapped record that holds a photo id and its author's id and name.
 */
package com.dalrario.kwik.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ReeditInfo implements Parcelable {
  @SerializedName(value = "photoId")
  public String photoId;

  @SerializedName(value = "authorId")
  public String authorId;

  @SerializedName(value = "authorName")
  public String authorName;

  public ReeditInfo() {
  }

  /**
   * Reads the three strings in the order writeToParcel writes them; changing one side alone would
   * shift every field.
   */
  protected ReeditInfo(Parcel in) {
    photoId = in.readString();
    authorId = in.readString();
    authorName = in.readString();
  }

  @Override public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(photoId);
    dest.writeString(authorId);
    dest.writeString(authorName);
  }

  @Override public int describeContents() {
    return 0;
  }

  public static final Creator<ReeditInfo> CREATOR = new Creator<ReeditInfo>() {
    @Override public ReeditInfo createFromParcel(Parcel in) {
      return new ReeditInfo(in);
    }

    @Override public ReeditInfo[] newArray(int size) {
      return new ReeditInfo[size];
    }
  };
}
