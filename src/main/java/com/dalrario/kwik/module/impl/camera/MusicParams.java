/*
 * Holds the music settings for the camera flow: the chosen track, its lyrics, start offset,
 * duration, file path and meta text. Gson fills it from the annotated keys, and it travels between
 * components as a Parcel. The Parcel constructor must read the fields in the order writeToParcel
 * writes them. clone and copy both return a shallow duplicate.
 */
package com.dalrario.kwik.module.impl.camera;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.dalrario.kwik.model.Lyrics;
import com.dalrario.kwik.model.Music;

public final class MusicParams implements Parcelable, Cloneable {
  @SerializedName("music")
  public Music music;
  @SerializedName("musicStart")
  public int startTime;
  @SerializedName("musicDuration")
  public int duration;
  @SerializedName("musicMeta")
  public String metaInfo;
  @SerializedName("musicPath")
  public String path;
  @SerializedName("musicLyrics")
  public Lyrics lyrics;

  public MusicParams() {
  }

  protected MusicParams(Parcel in) {
    path = in.readString();
    // Nested parcelables are resolved with this class's loader, and music and lyrics must be read
    // in the same order they are written.
    music = in.readParcelable(getClass().getClassLoader());
    lyrics = in.readParcelable(getClass().getClassLoader());
    startTime = in.readInt();
    duration = in.readInt();
    metaInfo = in.readString();
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(path);
    dest.writeParcelable(music, flags);
    dest.writeParcelable(lyrics, flags);
    dest.writeInt(startTime);
    dest.writeInt(duration);
    dest.writeString(metaInfo);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public final Object clone() {
    return copy();
  }

  /**
   * Object.clone copies the fields one by one, so the copy shares the same Music and Lyrics
   * objects. Because the class is Cloneable, the branch that returns null is not reached.
   */
  public final MusicParams copy() {
    try {
      return (MusicParams) super.clone();
    } catch (CloneNotSupportedException e) {
      e.printStackTrace();
      return null;
    }
  }

  public static final Creator<MusicParams> CREATOR = new Creator<MusicParams>() {
    @Override
    public MusicParams createFromParcel(Parcel in) {
      return new MusicParams(in);
    }

    @Override
    public MusicParams[] newArray(int size) {
      return new MusicParams[size];
    }
  };
}
