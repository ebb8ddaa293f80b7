/*
 * Holds one mosaic region as plain data: an id taken from the creation time in milliseconds, a
 * centre and size given as fractions of the playback frame, and a start and end time in seconds.
 * It can be serialized with Gson through the SerializedName keys, and as a Parcelable it writes
 * and reads its seven fields in one fixed order. Equality and hash code depend only on the id, so
 * a clone or copy still equals the original even after its region or times are edited.
 */
package com.dalrario.kwik.mosaic;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.dalrario.kwik.app.activity.log.ErrorReporter;
import com.dalrario.util.HashCodeBuilder;

/**
 * 用于描述一个在画布上的马赛克效果
 */
public final class MosaicAction implements Parcelable, Cloneable {
  /** 马赛克ID */
  @SerializedName("id") public final long mId;

  /** 范围百分比（相对于播放画面横向宽度）0对应0%，1对应100% */
  @SerializedName("centerX") public float mCenterXRatio;
  /** 范围百分比（相对于播放画面纵向高度）0对应0%，1对应100% */
  @SerializedName("centerY") public float mCenterYRatio;
  /** 范围百分比（相对于播放画面横向宽度）0对应0%，1对应100% */
  @SerializedName("mosaicWidth") public float mMosaicWidthRatio;
  /** 范围百分比（相对于播放画面纵向高度）0对应0%，1对应100% */
  @SerializedName("mosaicHeight") public float mMosaicHeightRatio;

  /** 开始时间 单位：秒 */
  @SerializedName("startTime") public double mStartTime;
  /** 结束时间 单位：秒 */
  @SerializedName("endTime") public double mEndTime;

  @Override
  public Object clone() {
    return copy();
  }

  /**
   * Two actions created within the same millisecond get the same id and therefore compare equal.
   */
  public MosaicAction() {
    mId = System.currentTimeMillis();
  }

  /**
   * Must read the fields in exactly the order writeToParcel writes them; changing one side alone
   * shifts every later value.
   */
  protected MosaicAction(Parcel in) {
    mId = in.readLong();
    mCenterXRatio = in.readFloat();
    mCenterYRatio = in.readFloat();
    mMosaicWidthRatio = in.readFloat();
    mMosaicHeightRatio = in.readFloat();
    mStartTime = in.readDouble();
    mEndTime = in.readDouble();
  }

  public static final Creator<MosaicAction> CREATOR = new Creator<MosaicAction>() {
    @Override
    public MosaicAction createFromParcel(Parcel in) {
      return new MosaicAction(in);
    }

    @Override
    public MosaicAction[] newArray(int size) {
      return new MosaicAction[size];
    }
  };

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeLong(mId);
    dest.writeFloat(mCenterXRatio);
    dest.writeFloat(mCenterYRatio);
    dest.writeFloat(mMosaicWidthRatio);
    dest.writeFloat(mMosaicHeightRatio);
    dest.writeDouble(mStartTime);
    dest.writeDouble(mEndTime);
  }

  @Override
  public boolean equals(Object obj) {
    if (obj == this) {
      return true;
    }
    if (!(obj instanceof MosaicAction)) {
      return false;
    }

    return ((MosaicAction) obj).mId == mId;
  }

  @Override
  public int hashCode() {
    return HashCodeBuilder.create().append(mId).toHashCode();
  }

  @Override
  public String toString() {
    // The id and the time range are left out of this text.
    return "centerX = " + mCenterXRatio + " centerY = " + mCenterYRatio
        + " width = " + mMosaicWidthRatio + " height = " + mMosaicHeightRatio;
  }

  /**
   * Object.clone copies each field; all fields are primitives, so the copy shares no mutable state
   * with the original and keeps its id.
   */
  public MosaicAction copy() {
    try {
      return (MosaicAction) super.clone();
    } catch (CloneNotSupportedException e) {
      ErrorReporter.report(e);
      return null;
    }
  }
}
