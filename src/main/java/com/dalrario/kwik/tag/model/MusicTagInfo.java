/*
 * Describes a music tag, filled by Gson from the annotated JSON keys and passed between Android
 * components as a Parcelable. The parcel carries name, music, ssid, fromH5, ugcMusic and
 * photoCount in that order. prePhotoInfo, musicFile and startOffset are not written, so an
 * instance rebuilt from a parcel has them null or 0.
 */
package com.dalrario.kwik.tag.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.dalrario.kwik.model.Music;
import com.dalrario.kwik.model.PrePhotoInfo;
import com.dalrario.kwik.model.UgcMusic;

import java.io.File;

public final class MusicTagInfo implements Parcelable {
  @SerializedName("photoCount")
  public int photoCount;

  @SerializedName("music")
  public Music music;

  @SerializedName("name")
  public String name;

  @SerializedName("fromH5")
  public boolean fromH5;

  @SerializedName("ugcMusic")
  public UgcMusic ugcMusic;

  @SerializedName("ssid")
  public String ssid;

  @SerializedName("prePhotoInfo")
  public PrePhotoInfo prePhotoInfo;

  /**
   * These two have no JSON key, so only code sets them.
   */
  public File musicFile;
  public int startOffset;

  public static final Creator<MusicTagInfo> CREATOR = new Creator<MusicTagInfo>() {
    @Override
    public MusicTagInfo createFromParcel(Parcel source) {
      return new MusicTagInfo(source);
    }

    @Override
    public MusicTagInfo[] newArray(int size) {
      return new MusicTagInfo[size];
    }
  };

  public MusicTagInfo() {
  }

  protected MusicTagInfo(Parcel in) {
    this.name = in.readString();
    // The read order must mirror writeToParcel exactly. The nested Parcelables are recreated with
    // their own classes' loaders.
    this.music = in.readParcelable(Music.class.getClassLoader());
    this.ssid = in.readString();
    // fromH5 travels as one byte, 1 for true and 0 for false; any nonzero byte reads back as true.
    this.fromH5 = (in.readByte() != 0);
    this.ugcMusic = in.readParcelable(UgcMusic.class.getClassLoader());
    this.photoCount = in.readInt();
  }

  @Override
  public final void writeToParcel(Parcel dest, int flags) {
    dest.writeString(this.name);
    dest.writeParcelable(this.music, flags);
    dest.writeString(this.ssid);
    dest.writeByte((byte) (this.fromH5 ? 1 : 0));
    dest.writeParcelable(this.ugcMusic, flags);
    dest.writeInt(this.photoCount);
  }

  @Override
  public final int describeContents() {
    return 0;
  }
}
