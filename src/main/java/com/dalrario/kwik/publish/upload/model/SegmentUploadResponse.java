/*
 * Result of a segment upload request, filled by Gson with a file key and a part size, and
 * Parcelable so it can be handed between Android components.
 */
package com.dalrario.kwik.publish.upload.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public final class SegmentUploadResponse implements Parcelable {
  public static final Creator<SegmentUploadResponse> CREATOR = new Creator<SegmentUploadResponse>() {
    @Override
    public SegmentUploadResponse createFromParcel(Parcel source) {
      return new SegmentUploadResponse(source);
    }

    @Override
    public SegmentUploadResponse[] newArray(int size) {
      return new SegmentUploadResponse[size];
    }
  };

  /**
   * Must read mFileKey then mPartSize, matching writeToParcel's order; swapping either side
   * misreads both values.
   */
  protected SegmentUploadResponse(Parcel in) {
    mFileKey = in.readString();
    mPartSize = in.readInt();
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(mFileKey);
    dest.writeInt(mPartSize);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @SerializedName("fileKey")
  public String mFileKey;
  @SerializedName("partSize")
  public int mPartSize;
}
