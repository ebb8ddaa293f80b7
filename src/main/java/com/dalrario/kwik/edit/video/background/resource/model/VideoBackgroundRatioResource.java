/*
 * Background aspect ratio stored as integer width and height, serializable through Gson and
 * Android Parcel. Equality and hashing both use the two numbers. copy is a shallow clone of the
 * final int fields.
 */
package com.dalrario.kwik.edit.video.background.resource.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.dalrario.kwik.app.activity.log.ErrorReporter;
import com.dalrario.util.HashCalculator;

public final class VideoBackgroundRatioResource implements Parcelable, Cloneable {
  public static final Creator<VideoBackgroundRatioResource> CREATOR = new Creator<VideoBackgroundRatioResource>() {
    @Override
    public VideoBackgroundRatioResource createFromParcel(Parcel in) {
      return new VideoBackgroundRatioResource(in);
    }

    @Override
    public VideoBackgroundRatioResource[] newArray(int size) {
      return new VideoBackgroundRatioResource[size];
    }
  };
  @SerializedName("height")
  public final int mHeight;
  @SerializedName("width")
  public final int mWidth;

  /**
   * Arguments are width then height, although the fields are declared height first; for example
   * (64, 36) gives width 64 and height 36.
   */
  public VideoBackgroundRatioResource(int width, int height) {
    mWidth = width;
    mHeight = height;
  }

  /**
   * Reads width before height, the same order writeToParcel uses; the two must stay in step.
   */
  protected VideoBackgroundRatioResource(Parcel in) {
    mWidth = in.readInt();
    mHeight = in.readInt();
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeInt(mWidth);
    dest.writeInt(mHeight);
  }

  @Override
  public boolean equals(Object obj) {
    if (obj == this) {
      return true;
    }
    if (!(obj instanceof VideoBackgroundRatioResource)) {
      return false;
    }

    final VideoBackgroundRatioResource other = (VideoBackgroundRatioResource) obj;
    // Both dimensions must match, so 64 by 36 and 36 by 64 are different ratios.
    if (other.mWidth != mWidth || other.mHeight != mHeight) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    return HashCalculator.start().add(mWidth).add(mHeight).result();
  }

  public VideoBackgroundRatioResource copy() {
    try {
      return (VideoBackgroundRatioResource) super.clone();
    } catch (CloneNotSupportedException e) {
      ErrorReporter.report(e);
    }
    return null;
  }

  @Override
  public Object clone() {
    return copy();
  }
}
