/*
 * Describes one drawn path as an ordered list of PointF points. It can be sent through a Parcel,
 * serialized by Gson under the key "pointList", or copied with copy()/clone().
 */
package com.dalrario.kwik.moveeffect.presenter.model;

import android.graphics.PointF;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.dalrario.kwik.app.activity.log.ErrorReporter;

import java.util.ArrayList;
import java.util.List;

public class MovePath implements Parcelable, Cloneable {

  @SerializedName("pointList")
  public List<PointF> mPoints;

  public MovePath() {
    mPoints = new ArrayList<>();
  }

  /**
   * Rebuilds the point list from the typed list written by writeToParcel.
   */
  protected MovePath(Parcel in) {
    mPoints = in.createTypedArrayList(PointF.CREATOR);
  }

  public static final Creator<MovePath> CREATOR = new Creator<MovePath>() {
    @Override
    public MovePath createFromParcel(Parcel in) {
      return new MovePath(in);
    }

    @Override
    public MovePath[] newArray(int size) {
      return new MovePath[size];
    }
  };

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeTypedList(mPoints);
  }

  /**
   * super.clone copies the field reference only. The copy and the original share one mPoints list,
   * so adding a point to either shows in both.
   */
  public MovePath copy() {
    try {
      return (MovePath) super.clone();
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
