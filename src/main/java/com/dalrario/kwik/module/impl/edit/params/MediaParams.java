/*
 * Base Parcelable for edit media params that writes and reads nothing itself, so subclasses can
 * call super on both sides without adding bytes.
 */
package com.dalrario.kwik.module.impl.edit.params;

import android.os.Parcel;
import android.os.Parcelable;

public class MediaParams implements Parcelable {
  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {

  }

  protected MediaParams() {
  }

  protected MediaParams(Parcel in) {
  }

  public static final Parcelable.Creator<MediaParams> CREATOR = new Parcelable.Creator<MediaParams>() {
    @Override
    public MediaParams createFromParcel(Parcel source) {
      // Builds a plain MediaParams only, so a subclass needs its own CREATOR to be restored as its
      // own type.
      return new MediaParams(source);
    }

    @Override
    public MediaParams[] newArray(int size) {
      return new MediaParams[size];
    }
  };
}
