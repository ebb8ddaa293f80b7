/*
 * Carries a video path, a time range in milliseconds, a crop rectangle, a ratio, an audio flag and
 * pass-through parameters between components as a Parcel. The constructor reads the fields in the
 * order writeToParcel writes them.
 */
package com.dalrario.kwik.module.impl.camera;

import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;

import com.dalrario.kwik.module.impl.publish.passthrough.PassThroughParams;

public class VideoCropIntentParams implements Parcelable {
  public String videoPath;
  public long startTimeMs;
  public long endTimeMs;
  public RectF cropRect;
  public float ratio;
  public PassThroughParams passThroughParams;
  public boolean keepAudio;

  public VideoCropIntentParams() {
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(this.videoPath);
    dest.writeLong(this.startTimeMs);
    dest.writeLong(this.endTimeMs);
    dest.writeParcelable(this.cropRect, flags);
    dest.writeFloat(this.ratio);
    dest.writeParcelable(this.passThroughParams, flags);
    // keepAudio is encoded as 0 for true and 1 for false. The constructor tests for 0, so both
    // sides must change together.
    dest.writeInt(this.keepAudio ? 0 : 1);
  }

  protected VideoCropIntentParams(Parcel in) {
    this.videoPath = in.readString();
    this.startTimeMs = in.readLong();
    this.endTimeMs = in.readLong();
    // A null rectangle or null pass-through object written by writeParcelable reads back as null.
    this.cropRect = in.readParcelable(RectF.class.getClassLoader());
    this.ratio = in.readFloat();
    this.passThroughParams = in.readParcelable(PassThroughParams.class.getClassLoader());
    this.keepAudio = in.readInt() == 0;
  }

  public static final Parcelable.Creator<VideoCropIntentParams> CREATOR =
      new Creator<VideoCropIntentParams>() {
        public VideoCropIntentParams createFromParcel(Parcel source) {
          return new VideoCropIntentParams(source);
        }

        public VideoCropIntentParams[] newArray(int size) {
          return new VideoCropIntentParams[size];
        }
      };
}
