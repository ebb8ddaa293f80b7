/*
 * Parcelable media file record whose identity is its path. compareTo sorts newest first by
 * modifyTime. equals and hashCode use only the normalized lower-case path, so size, time and media
 * type do not affect identity.
 */
package com.dalrario.kwik.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.dalrario.util.TextUtils2;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class QMedia implements Parcelable, Comparable {

  public final String path;

  public final long size;

  public final long modifyTime;

  public int mediaType;

  @Override
  public final int compareTo(Object another) {
    QMedia other = (QMedia) another;
    // Arguments are reversed to sort newest first: this at 100 and other at 200 gives
    // Long.compare(200, 100) = 1, placing this after other.
    return Long.compare(other.modifyTime, modifyTime);
  }

  public QMedia(String path, long size, long modifyTime, int mediaType) {
    this.path = path;
    this.size = size;
    this.modifyTime = modifyTime;
    this.mediaType = mediaType;
  }

  /**
   * Reads in writeToParcel's order: path, size, modifyTime, mediaType.
   */
  protected QMedia(Parcel in) {
    path = in.readString();
    size = in.readLong();
    modifyTime = in.readLong();
    mediaType = in.readInt();
  }

  @Override
  public final void writeToParcel(Parcel dest, int flags) {
    dest.writeString(path);
    dest.writeLong(size);
    dest.writeLong(modifyTime);
    dest.writeInt(mediaType);
  }

  @Override
  public final int describeContents() {
    return 0;
  }

  public static final Parcelable.Creator<QMedia> CREATOR = new Creator<QMedia>() {
    @Override public QMedia createFromParcel(Parcel in) {
      return new QMedia(in);
    }

    @Override public QMedia[] newArray(int size) {
      return new QMedia[size];
    }
  };

  @Override
  public final boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (!(obj instanceof QMedia)) {
      return false;
    }
    QMedia media = (QMedia) obj;
    return TextUtils.equals(TextUtils2.normalize(path).toLowerCase(),
        TextUtils2.normalize(media.path).toLowerCase());
  }

  @Override
  public final int hashCode() {
    return TextUtils2.normalize(path).toLowerCase().hashCode();
  }

  @Override
  public final String toString() {
    // modifyTime is read as epoch milliseconds and formatted in the device's default time zone.
    return "{path=" + path + ", modify=" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(
        new Date(modifyTime)) + "}";
  }
}
