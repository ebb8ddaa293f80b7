/*
 * Edit step that records a change of frame time. It keeps the previous and the new value so the
 * change can be described in both directions. It extends the parcel and Gson forms of MoveEditStep
 * by two long fields written after the type string.
 */
package com.dalrario.kwik.moveeffect.presenter.model.step;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class SpeedEditStep extends MoveEditStep implements Parcelable {
  @SerializedName("preFrameTime")
  public long mPreFrameTime;

  @SerializedName("frameTime")
  public long mFrameTime;

  /**
   * The type is always TYPE_SPEED; preTime is the frame time before the change and time the one
   * after.
   */
  public SpeedEditStep(long preTime, long time) {
    super(TYPE_SPEED);
    mPreFrameTime = preTime;
    mFrameTime = time;
  }

  /**
   * Order must match writeToParcel: the base type string first, then mPreFrameTime, then
   * mFrameTime.
   */
  protected SpeedEditStep(Parcel in) {
    super(in);
    mPreFrameTime = in.readLong();
    mFrameTime = in.readLong();
  }

  public static final Parcelable.Creator<SpeedEditStep> CREATOR = new Parcelable.Creator<SpeedEditStep>() {
    @Override
    public SpeedEditStep createFromParcel(Parcel source) {
      return new SpeedEditStep(source);
    }

    @Override
    public SpeedEditStep[] newArray(int size) {
      return new SpeedEditStep[size];
    }
  };

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    super.writeToParcel(dest, flags);
    dest.writeLong(mPreFrameTime);
    dest.writeLong(mFrameTime);
  }
}
