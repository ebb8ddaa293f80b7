/*
 * Parcelable, Gson-mapped record of a mentioned user with a tag and target text. Equality and
 * hashCode use only user, so two records for the same user with different tag or text are equal.
 */
package com.dalrario.kwik.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.dalrario.kwik.model.feed.bean.User;
import com.dalrario.util.HashBuilder;

import java.util.Objects;

public class AtUserInfo implements Parcelable {
  @SerializedName(value = "user")
  public User user;

  @SerializedName(value = "tag")
  public String tag;


  @SerializedName(value = "targetUserText")
  public String targetUserText;



  public AtUserInfo() {
  }

  /**
   * Reads user, tag and text in exactly the order writeToParcel writes them; the two must change
   * together.
   */
  protected AtUserInfo(Parcel in) {
    user = in.readParcelable(User.class.getClassLoader());
    tag = in.readString();
    targetUserText = in.readString();
  }

  @Override public void writeToParcel(Parcel dest, int flags) {
    dest.writeParcelable(user, flags);
    dest.writeString(tag);
    dest.writeString(targetUserText);
  }

  @Override public int describeContents() {
    return 0;
  }

  public static final Creator<AtUserInfo> CREATOR = new Creator<AtUserInfo>() {
    @Override public AtUserInfo createFromParcel(Parcel in) {
      return new AtUserInfo(in);
    }

    @Override public AtUserInfo[] newArray(int size) {
      return new AtUserInfo[size];
    }
  };

  @Override
  public boolean equals(Object obj) {
    if (obj == this) {
      return true;
    } else if (!(obj instanceof AtUserInfo)) {
      return false;
    }
    return Objects.equals(((AtUserInfo) obj).user, user);
  }

  @Override
  public int hashCode() {
    return new HashBuilder().append(user).hashCode();
  }
}
