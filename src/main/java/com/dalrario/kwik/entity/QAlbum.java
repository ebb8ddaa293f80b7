/*
 * Local album record that can be parceled, sorted and used as a hash key. Sorting, equals and
 * hashCode all pass names through TextUtils2.normalize and lower-casing, so case differences are
 * ignored; equals and hashCode also use the path, treated the same way, and the type.
 */
package com.dalrario.kwik.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.dalrario.util.HashBuilder;
import com.dalrario.util.TextUtils2;

/**
 * 本地相册
 */
public class QAlbum implements Parcelable, Comparable {
  public String coverPath;
  public int count;
  public final String name;
  public final String path;
  public final int type;

  /**
   * Orders by normalized lower-case name only, so albums sharing a name compare as 0 even when
   * path or type differ. Any argument that is not a QAlbum throws ClassCastException.
   */
  @Override public int compareTo(Object another) {
    final QAlbum other = (QAlbum) another;
    final String thisName = TextUtils2.normalize(name).toLowerCase();
    final String otherName = TextUtils2.normalize(other.name).toLowerCase();
    return thisName.compareTo(otherName);
  }

  public QAlbum(String name, String path, int type) {
    this.name = name;
    this.path = path;
    this.type = type;
  }

  /**
   * Field order must match writeToParcel: name, path, coverPath, count, type.
   */
  protected QAlbum(Parcel in) {
    name = in.readString();
    path = in.readString();
    coverPath = in.readString();
    count = in.readInt();
    type = in.readInt();
  }

  @Override public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(name);
    dest.writeString(path);
    dest.writeString(coverPath);
    dest.writeInt(count);
    dest.writeInt(type);
  }

  @Override public int describeContents() {
    return 0;
  }

  public static final Creator<QAlbum> CREATOR = new Creator<QAlbum>() {
    @Override public QAlbum createFromParcel(Parcel in) {
      return new QAlbum(in);
    }

    @Override public QAlbum[] newArray(int size) {
      return new QAlbum[size];
    }
  };

  /**
   * Type 0 marks a system album.
   */
  public final boolean isSystemAlbum() {
    return type == 0;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (!(obj instanceof QAlbum)) {
      return false;
    }
    QAlbum album = (QAlbum) obj;
    return TextUtils.equals(
            TextUtils2.normalize(name).toLowerCase(),
            TextUtils2.normalize(album.name).toLowerCase()) &&
        TextUtils.equals(
            TextUtils2.normalize(path).toLowerCase(),
            TextUtils2.normalize(album.path).toLowerCase()) &&
        type == album.type;
  }

  @Override
  public int hashCode() {
    // Built from the same normalized values that equals compares, so equal albums hash alike.
    return new HashBuilder()
        .append(TextUtils2.normalize(name).toLowerCase())
        .append(TextUtils2.normalize(path).toLowerCase())
        .append(type)
        .hash;
  }

  @Override
  public String toString() {
    return name + "[" + path + "]";
  }
}
