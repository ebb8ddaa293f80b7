/*
 * Audio clip reference with a URL and a duration, read from JSON by Gson and passed between
 * components as a Parcelable through CREATOR.
 */
package com.dalrario.kwik.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Voice implements Parcelable {
  @SerializedName("url")
  public String mUrl;

  @SerializedName("duration")
  public long mDuration;

  public static final Parcelable.Creator<Voice> CREATOR = new Parcelable.Creator<Voice>() {
    @Override
    public Voice createFromParcel(Parcel in) {
      return new Voice(in);
    }

    @Override
    public Voice[] newArray(int size) {
      return new Voice[size];
    }
  };

  /**
   * Reads the url and then the duration, the order in which writeToParcel writes them; swapping
   * either side would misread the parcel.
   */
  protected Voice(Parcel in) {
    mUrl = in.readString();
    mDuration = in.readLong();
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(mUrl);
    dest.writeLong(mDuration);
  }
}
