/*
 * Base record for one edit step, identified only by a type string. Subclasses fix that string
 * through the constructor and may add their own fields. The type string is the discriminator the
 * Gson adapter reads to rebuild the matching subclass, and the only value this class writes to a
 * Parcel.
 */
package com.dalrario.kwik.moveeffect.presenter.model.step;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.dalrario.kwik.app.activity.log.ErrorReporter;

public class MoveEditStep implements Parcelable, Cloneable {

  /**
   * Stored in JSON under "moveEditType"; MoveEditStepTypeAdapter switches on this key when
   * reading.
   */
  @SerializedName("moveEditType")
  public final String mType;

  /**
   * One of the three type values read back by the type adapter; a string outside these three is
   * read back as null.
   */
  public static final String TYPE_MASK = "mask";
  public static final String TYPE_MOTION = "motion";
  public static final String TYPE_SPEED = "speed";

  public MoveEditStep(String type) {
    mType = type;
  }

  /**
   * Reads only the type string. Subclasses call this first, then read their own fields.
   */
  protected MoveEditStep(Parcel in) {
    mType = in.readString();
  }

  public static final Parcelable.Creator<MoveEditStep> CREATOR = new Parcelable.Creator<MoveEditStep>() {
    @Override
    public MoveEditStep createFromParcel(Parcel source) {
      return new MoveEditStep(source);
    }

    @Override
    public MoveEditStep[] newArray(int size) {
      return new MoveEditStep[size];
    }
  };

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(mType);
  }

  /**
   * mType is a final String, so the field copy from super.clone suffices. For a subclass instance,
   * Object.clone also copies the subclass's primitive fields, such as SpeedEditStep's two times.
   */
  public MoveEditStep copy() {
    try {
      return (MoveEditStep) super.clone();
    } catch (CloneNotSupportedException e) {
      ErrorReporter.report(e);
      return null;
    }
  }

  @Override
  public Object clone() {
    return copy();
  }
}
