/*
 * A user record that Gson fills from the JSON keys in its annotations and that Android passes
 * between components as a Parcel. The Parcel constructor must read the fields in the same order
 * that writeToParcel writes them. Equality rests only on the user id, so a User can also match a
 * QUser with the same id.
 */
package com.dalrario.kwik.model.feed.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.dalrario.kwik.model.CDNUrl;
import com.dalrario.kwik.entity.QUser;

import java.util.List;
import java.util.Objects;

public class User implements Parcelable {

  @SerializedName("id")
  public String userId;
  @SerializedName("name")
  public String userName;
  @SerializedName("sex")
  public String gender;
  @SerializedName("grade")
  public int level;
  @SerializedName("following")
  public boolean isFollowing;
  @SerializedName("follow_pending")
  public boolean followPending;
  @SerializedName("privacy")
  public boolean privacy;
  @SerializedName("head")
  public List<CDNUrl> headUrls;
  @SerializedName("isBlocked")
  public boolean blocked;

  public User() {
  }

  /**
   * Reads the fields in exactly the order writeToParcel writes them, and each boolean travels as
   * one byte where any nonzero value means true.
   */
  protected User(Parcel in) {
    userId = in.readString();
    userName = in.readString();
    gender = in.readString();
    level = in.readInt();
    isFollowing = in.readByte() != 0;
    followPending = in.readByte() != 0;
    privacy = in.readByte() != 0;
    headUrls = in.createTypedArrayList(CDNUrl.CREATOR);
    blocked = in.readByte() != 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(userId);
    dest.writeString(userName);
    dest.writeString(gender);
    dest.writeInt(level);
    dest.writeByte((byte) (isFollowing ? 1 : 0));
    dest.writeByte((byte) (followPending ? 1 : 0));
    dest.writeByte((byte) (privacy ? 1 : 0));
    // Written as a typed list so that the constructor can rebuild it with CDNUrl.CREATOR, which
    // means a change to either side must change the other.
    dest.writeTypedList(headUrls);
    dest.writeByte((byte) (blocked ? 1 : 0));
  }

  @Override
  public int describeContents() {
    return 0;
  }

  public static final Creator<User> CREATOR = new Creator<User>() {
    @Override
    public User createFromParcel(Parcel in) {
      return new User(in);
    }

    @Override
    public User[] newArray(int size) {
      return new User[size];
    }
  };

  /**
   * Two users are equal when their ids match, and TextUtils.equals treats two null ids as equal.
   * Anything that is neither a User nor a QUser falls back to Object identity.
   */
  @Override
  public boolean equals(Object o) {
    if (o instanceof User) {
      User anotherUser = (User) o;
      return TextUtils.equals(userId, anotherUser.userId);
    } else if (o instanceof QUser) {
      QUser anotherQUser = (QUser) o;
      return TextUtils.equals(userId, anotherQUser.getId());
    } else {
      return super.equals(o);
    }
  }

  @Override
  public int hashCode() {
    // Hashes only userId, which agrees with equals between User instances, and a null id hashes to
    // 0.
    return Objects.hashCode(userId);
  }
}
