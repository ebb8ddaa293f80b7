/*
 * Background colour choice identified by a type code, with an int colour and a path string,
 * serializable through both Gson and Android Parcel. Equality and hashing follow the same rule:
 * the type always counts, the colour only for type 3, and the path never. This keeps equal objects
 * hashing alike.
 */
package com.dalrario.kwik.edit.video.background.resource.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.dalrario.kwik.app.activity.log.ErrorReporter;
import com.dalrario.util.HashCalculator;

public final class VideoBackgroundColorResource implements Parcelable, Cloneable {
  public static final Creator<VideoBackgroundColorResource> CREATOR = new Creator<VideoBackgroundColorResource>() {
    @Override
    public VideoBackgroundColorResource createFromParcel(Parcel in) {
      return new VideoBackgroundColorResource(in);
    }

    @Override
    public VideoBackgroundColorResource[] newArray(int size) {
      return new VideoBackgroundColorResource[size];
    }
  };
  /**
   * Unlike the final type, path and colour stay mutable; BackgroundPresets.clearPath resets this
   * field on a shared instance.
   */
  @SerializedName("path")
  public String mPath;
  @SerializedName("type")
  public final int mType;
  @SerializedName("color")
  public int mColor;

  public VideoBackgroundColorResource(int type) {
    mType = type;
  }

  public VideoBackgroundColorResource(int type, int color) {
    mType = type;
    mColor = color;
  }

  /**
   * Reads type, colour, then path, the same order writeToParcel writes them; changing one order
   * without the other would mix up fields when unparcelling.
   */
  protected VideoBackgroundColorResource(Parcel in) {
    mType = in.readInt();
    mColor = in.readInt();
    mPath = in.readString();
  }

  @Override
  public boolean equals(Object obj) {
    if (obj == this) {
      return true;
    }
    if (!(obj instanceof VideoBackgroundColorResource)) {
      return false;
    }

    final VideoBackgroundColorResource other = (VideoBackgroundColorResource) obj;
    if (other.mType != mType) {
      return false;
    }
    // only type 3 entries are told apart by their colour value
    if (mType == 3 && other.mColor != mColor) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Example: two type-1 entries with colours 5 and 9 are equal, and both hash from the type
    // alone, so they land in the same hash bucket as equals requires.
    HashCalculator hasher = HashCalculator.start().add(mType);
    if (mType == 3) {
      return hasher.add(mColor).result();
    }
    return hasher.result();
  }

  public VideoBackgroundColorResource copy() {
    try {
      return (VideoBackgroundColorResource) super.clone();
    } catch (CloneNotSupportedException e) {
      ErrorReporter.report(e);
    }
    return null;
  }

  @Override
  public Object clone() {
    return copy();
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeInt(mType);
    dest.writeInt(mColor);
    dest.writeString(mPath);
  }
}
