/*
 * Holds the whole editing state of a move effect. It carries the effect info, the current motion
 * and mask paths, the paths to recover, and two step lists (current and recover). The object can
 * travel three ways: Gson by the annotated keys, a Parcel by the fixed field order below, or a
 * copy that gives each list its own container. Each constructor leaves every list non-null, so
 * callers can add to them without checks.
 */
package com.dalrario.kwik.moveeffect.presenter.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.dalrario.kwik.app.activity.log.ErrorReporter;
import com.dalrario.kwik.module.impl.publish.passthrough.MoveEffectInfo;
import com.dalrario.kwik.moveeffect.presenter.model.step.MoveEditStep;

import java.util.ArrayList;
import java.util.List;

public class MoveEditInfo implements Parcelable, Cloneable {
  @SerializedName("moveEffectInfo")
  public MoveEffectInfo mMoveEffectInfo;

  @SerializedName("motionPathList")
  public List<MovePath> mMotionPathList;

  @SerializedName("maskPathList")
  public List<MovePath> mMaskPathList;

  @SerializedName("motionRecoverPaths")
  public List<MovePath> mMotionRecoverPathList;

  @SerializedName("maskRecoverPaths")
  public List<MovePath> mMaskRecoverPathList;

  @SerializedName("currentSteps")
  public List<MoveEditStep> mCurrentSteps;

  @SerializedName("recoverSteps")
  public List<MoveEditStep> mRecoverSteps;

  public MoveEditInfo() {
    mMoveEffectInfo = new MoveEffectInfo();
    mMotionPathList = new ArrayList<>();
    mMaskPathList = new ArrayList<>();
    mMotionRecoverPathList = new ArrayList<>();
    mMaskRecoverPathList = new ArrayList<>();
    mCurrentSteps = new ArrayList<>();
    mRecoverSteps = new ArrayList<>();
  }

  /**
   * Reads fields in exactly the order writeToParcel writes them. Any reordering or new field must
   * change both methods together, or later fields will be read from the wrong bytes.
   */
  protected MoveEditInfo(Parcel in) {
    mMoveEffectInfo = in.readParcelable(MoveEffectInfo.class.getClassLoader());
    mMotionPathList = in.createTypedArrayList(MovePath.CREATOR);
    mMaskPathList = in.createTypedArrayList(MovePath.CREATOR);
    mMotionRecoverPathList = in.createTypedArrayList(MovePath.CREATOR);
    mMaskRecoverPathList = in.createTypedArrayList(MovePath.CREATOR);
    mCurrentSteps = new ArrayList<>();
    // The step lists are filled with readList rather than createTypedArrayList. That matches
    // writeList in writeToParcel, which stores each element with its own type information.
    in.readList(mCurrentSteps, MoveEditStep.class.getClassLoader());
    mRecoverSteps = new ArrayList<>();
    in.readList(mRecoverSteps, MoveEditStep.class.getClassLoader());
  }

  public static final Creator<MoveEditInfo> CREATOR = new Creator<MoveEditInfo>() {
    @Override
    public MoveEditInfo createFromParcel(Parcel in) {
      return new MoveEditInfo(in);
    }

    @Override
    public MoveEditInfo[] newArray(int size) {
      return new MoveEditInfo[size];
    }
  };

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeParcelable(mMoveEffectInfo, flags);
    dest.writeTypedList(mMotionPathList);
    dest.writeTypedList(mMaskPathList);
    dest.writeTypedList(mMotionRecoverPathList);
    dest.writeTypedList(mMaskRecoverPathList);
    dest.writeList(mCurrentSteps);
    dest.writeList(mRecoverSteps);
  }

  /**
   * Each list is a new ArrayList over the same elements. Adding or removing in the copy leaves the
   * original untouched, but a MovePath or step shared by both is the same object. mMoveEffectInfo
   * is copied through its own copy().
   */
  public MoveEditInfo copy() {
    try {
      MoveEditInfo result = (MoveEditInfo) super.clone();
      result.mMoveEffectInfo = mMoveEffectInfo.copy();
      result.mMotionPathList = new ArrayList<>(mMotionPathList);
      result.mMaskPathList = new ArrayList<>(mMaskPathList);
      result.mMotionRecoverPathList = new ArrayList<>(mMotionRecoverPathList);
      result.mMaskRecoverPathList = new ArrayList<>(mMaskRecoverPathList);
      result.mCurrentSteps = new ArrayList<>(mCurrentSteps);
      result.mRecoverSteps = new ArrayList<>(mRecoverSteps);
      return result;
    } catch (CloneNotSupportedException e) {
      ErrorReporter.report(e);
      return null;
    }
  }

  /**
   * Delegates to copy() so clone() and copy() give the same list-separated result.
   */
  @Override
  public Object clone() {
    return copy();
  }
}
