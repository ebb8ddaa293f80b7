/*
 * Carries the cover key returned from a cover upload, filled by Gson from the "coverKey" JSON
 * field and Parcelable so it can be passed between Android components as a single string.
 */
package com.dalrario.kwik.publish.upload.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public final class CoverUploadResponse implements Parcelable {
  public static final Creator<CoverUploadResponse> CREATOR = new Creator<CoverUploadResponse>() {
    @Override
    public CoverUploadResponse createFromParcel(Parcel source) {
      return new CoverUploadResponse(source);
    }

    @Override
    public CoverUploadResponse[] newArray(int size) {
      return new CoverUploadResponse[size];
    }
  };

  /**
   * Reads the one string that writeToParcel writes; both must change together.
   */
  protected CoverUploadResponse(Parcel in) {
    mCoverKey = in.readString();
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(mCoverKey);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @SerializedName("coverKey")
  public String mCoverKey;
}
