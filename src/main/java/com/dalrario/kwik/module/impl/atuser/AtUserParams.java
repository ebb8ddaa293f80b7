/*
 * Parcelable bundle of at-user options: an index, a type, a keyword, a count and an optional image
 * Uri. The public constructor sets only the type, so the other fields stay zero or null until the
 * caller assigns them.
 */
package com.dalrario.kwik.module.impl.atuser;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

public class AtUserParams implements Parcelable {

  public int index;
  public int type;
  public String keyword;
  public int atUsersCount;
  public Uri shareImageUri;

  public AtUserParams(int type) {
    this.type = type;
  }

  /**
   * The read order must match writeToParcel: index, type, keyword, atUsersCount, shareImageUri.
   */
  protected AtUserParams(Parcel in) {
    index = in.readInt();
    type = in.readInt();
    keyword = in.readString();
    atUsersCount = in.readInt();
    // A null Uri written by writeParcelable reads back as null.
    shareImageUri = in.readParcelable(Uri.class.getClassLoader());
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeInt(index);
    dest.writeInt(type);
    dest.writeString(keyword);
    dest.writeInt(atUsersCount);
    dest.writeParcelable(shareImageUri, flags);
  }

  /**
   * Android uses this creator to rebuild instances from a Parcel and to allocate typed arrays when
   * reading lists of them.
   */
  public static final Parcelable.Creator<AtUserParams> CREATOR = new Parcelable.Creator<AtUserParams>() {
    @Override
    public AtUserParams createFromParcel(Parcel in) {
      return new AtUserParams(in);
    }

    @Override
    public AtUserParams[] newArray(int size) {
      return new AtUserParams[size];
    }
  };
}
