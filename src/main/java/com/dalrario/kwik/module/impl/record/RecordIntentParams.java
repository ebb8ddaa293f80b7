/*
 * Carries record-screen launch arguments across an Intent as a Parcelable: a PassThroughParams
 * object plus an optional extra source string. The public constructor prefills the pass-through
 * fields for camera video recording. The Parcel constructor must read the two fields in the same
 * order that writeToParcel writes them.
 */
package com.dalrario.kwik.module.impl.record;

import android.os.Parcel;
import android.os.Parcelable;

import com.dalrario.kwik.module.impl.publish.passthrough.PassThroughParams;

public final class RecordIntentParams implements Parcelable {
  public final PassThroughParams passThroughParams;
  /**
   * The public constructor leaves this null, and Parcel.writeString and readString carry null
   * through unchanged.
   */
  public String extraSource;

  protected RecordIntentParams(Parcel in) {
    // Uses PassThroughParams' class loader so that the nested Parcelable's class can be resolved
    // during unparcelling.
    passThroughParams = (PassThroughParams) in.readParcelable(PassThroughParams.class.getClassLoader());
    extraSource = in.readString();
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeParcelable(passThroughParams, flags);
    dest.writeString(extraSource);
  }

  /**
   * Sets publish source "camera", media type "video" and the given record source; every other
   * PassThroughParams field keeps its default.
   */
  public RecordIntentParams(String recordSource) {
    passThroughParams = new PassThroughParams();
    passThroughParams.mPublishSource = "camera";
    passThroughParams.mMediaType = "video";
    passThroughParams.mRecordSource = recordSource;
  }

  public static final Creator<RecordIntentParams> CREATOR = new Creator<RecordIntentParams>() {
    @Override
    public RecordIntentParams createFromParcel(Parcel source) {
      return new RecordIntentParams(source);
    }

    @Override
    public RecordIntentParams[] newArray(int size) {
      return new RecordIntentParams[size];
    }
  };

  @Override
  public int describeContents() {
    return 0;
  }
}
