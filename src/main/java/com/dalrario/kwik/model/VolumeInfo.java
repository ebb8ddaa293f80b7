/*
 * Music and voice volume pair, bound to JSON keys by Gson and passed between components as a
 * Parcelable.
 */
package com.dalrario.kwik.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public final class VolumeInfo implements Parcelable {

  /**
   * Public no-arg constructor for code that builds an instance directly; both volumes start at 0.
   */
  public VolumeInfo() {
  }

  @SerializedName("musicVolume")
  public float mMusicVolume;
  @SerializedName("voiceVolume")
  public float mVoiceVolume;

  public static final Parcelable.Creator<VolumeInfo> CREATOR = new Parcelable.Creator<VolumeInfo>() {
    @Override
    public VolumeInfo createFromParcel(Parcel in) {
      return new VolumeInfo(in);
    }

    @Override
    public VolumeInfo[] newArray(int size) {
      return new VolumeInfo[size];
    }
  };

  /**
   * Music volume is read first and voice second, matching writeToParcel. Each float takes a fixed
   * slot, so swapping the order on one side would silently exchange the two values.
   */
  protected VolumeInfo(Parcel in) {
    mMusicVolume = in.readFloat();
    mVoiceVolume = in.readFloat();
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeFloat(mMusicVolume);
    dest.writeFloat(mVoiceVolume);
  }
}
