/*
 * Parcelable holder for a page of mentioned users, plus a cursor string and content.
 */
package com.dalrario.kwik.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.dalrario.kwik.model.AtUserInfo;

import java.util.List;

public class AtUserResult implements Parcelable {

  public List<AtUserInfo> atUsers;

  public String cursor;

  public String content;

  public AtUserResult() {
  }

  /**
   * Reads fields in the order writeToParcel writes them; createTypedArrayList rebuilds the list
   * through the CREATOR of the AtUserInfo type imported here, and a null list comes back null.
   */
  protected AtUserResult(Parcel in) {
    atUsers = in.createTypedArrayList(AtUserInfo.CREATOR);
    cursor = in.readString();
    content = in.readString();
  }

  @Override public void writeToParcel(Parcel dest, int flags) {
    dest.writeTypedList(atUsers);
    dest.writeString(cursor);
    dest.writeString(content);
  }

  @Override public int describeContents() {
    return 0;
  }

  public static final Creator<AtUserResult> CREATOR = new Creator<AtUserResult>() {
    @Override public AtUserResult createFromParcel(Parcel in) {
      return new AtUserResult(in);
    }

    @Override public AtUserResult[] newArray(int size) {
      return new AtUserResult[size];
    }
  };
}
