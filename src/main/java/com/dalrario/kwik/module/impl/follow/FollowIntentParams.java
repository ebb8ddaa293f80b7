/*
 * Parcelable parameters for building the follow-list intent: an int type, a source string and a
 * user id. They are written as int, string, string, and CREATOR restores them through the Parcel
 * constructor.
 */
package com.dalrario.kwik.module.impl.follow;

import android.os.Parcel;
import android.os.Parcelable;

public class FollowIntentParams implements Parcelable {
  public int type;
  /**
   * The empty default applies only to the no-argument constructor; a parcel that carried null
   * restores null.
   */
  public String source = "";
  /**
   * The user whose follow list is shown.
   */
  public String userId;

  public FollowIntentParams() {
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // The Parcel constructor must read in the same order: type, source, then userId.
    dest.writeInt(this.type);
    dest.writeString(this.source);
    dest.writeString(this.userId);
  }

  protected FollowIntentParams(Parcel in) {
    this.type = in.readInt();
    this.source = in.readString();
    this.userId = in.readString();
  }

  public static final Parcelable.Creator<FollowIntentParams> CREATOR = new Parcelable.Creator<FollowIntentParams>() {
    @Override
    public FollowIntentParams createFromParcel(Parcel source) {
      return new FollowIntentParams(source);
    }

    @Override
    public FollowIntentParams[] newArray(int size) {
      return new FollowIntentParams[size];
    }
  };

  @Override
  public int describeContents() {
    return 0;
  }
}
