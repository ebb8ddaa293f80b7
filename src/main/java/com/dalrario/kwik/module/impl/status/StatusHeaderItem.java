package com.dalrario.kwik.module.impl.status;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * One status in the header row: an uploaded photo (photoId, coverUrl) or a local status file
 * (localPath), with the time it was made.
 */
public class StatusHeaderItem implements Parcelable {
  public String photoId;
  public String coverUrl;
  public String localPath;
  public long timestamp;

  public StatusHeaderItem() {
  }

  protected StatusHeaderItem(Parcel in) {
    photoId = in.readString();
    coverUrl = in.readString();
    localPath = in.readString();
    timestamp = in.readLong();
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(photoId);
    dest.writeString(coverUrl);
    dest.writeString(localPath);
    dest.writeLong(timestamp);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  public static final Creator<StatusHeaderItem> CREATOR = new Creator<StatusHeaderItem>() {
    @Override
    public StatusHeaderItem createFromParcel(Parcel in) {
      return new StatusHeaderItem(in);
    }

    @Override
    public StatusHeaderItem[] newArray(int size) {
      return new StatusHeaderItem[size];
    }
  };

  /**
   * The same status: the same uploaded photo, or the same local file.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof StatusHeaderItem)) {
      return false;
    }
    StatusHeaderItem other = (StatusHeaderItem) o;
    return TextUtils.equals(photoId, other.photoId) && TextUtils.equals(localPath, other.localPath);
  }

  @Override
  public int hashCode() {
    return (photoId == null ? 0 : photoId.hashCode()) * 31 + (localPath == null ? 0 : localPath.hashCode());
  }
}
