/*
 * Holds one hashtag as Gson parses it from the JSON keys named in the SerializedName annotations,
 * and carries it between Android components as a Parcelable.
 */
package com.dalrario.kwik.tag.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class HashTagInfo implements Parcelable {
  /**
   * String fields other than authorId start as empty strings when the no-arg constructor is used,
   * so they stay empty if the JSON leaves a key out; authorId starts null.
   */
  @SerializedName("tag")
  public String tagName = "";

  @SerializedName("tag_id")
  public String tagId = "";

  @SerializedName("tag_count")
  public int tagCount;

  @SerializedName("tag_avatar")
  public String avatarUrl = "";

  @SerializedName("tag_author_id")
  public String authorId;

  public static final Parcelable.Creator<HashTagInfo> CREATOR =
      new Parcelable.Creator<HashTagInfo>() {
        @Override
        public HashTagInfo createFromParcel(Parcel source) {
          return new HashTagInfo(source);
        }

        @Override
        public HashTagInfo[] newArray(int size) {
          return new HashTagInfo[size];
        }
      };

  public HashTagInfo() {
  }

  /**
   * Reads fields in exactly the order writeToParcel writes them: name, id, count, avatar, author.
   * Changing one side without the other shifts every later field.
   */
  protected HashTagInfo(Parcel in) {
    this.tagName = in.readString();
    this.tagId = in.readString();
    this.tagCount = in.readInt();
    this.avatarUrl = in.readString();
    this.authorId = in.readString();
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(this.tagName);
    dest.writeString(this.tagId);
    dest.writeInt(this.tagCount);
    dest.writeString(this.avatarUrl);
    dest.writeString(this.authorId);
  }

  @Override
  public int describeContents() {
    return 0;
  }
}
