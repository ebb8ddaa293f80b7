/*
 * Carries video paths and edit options through a Parcel: mute flag, title, music, caption, editing
 * context and a move-edit flag. After the empty base, writeToParcel and the Parcel constructor
 * mirror each other field for field, and CREATOR rebuilds through that constructor.
 */
package com.dalrario.kwik.module.impl.edit.params;

import android.os.Parcel;
import android.os.Parcelable;

import com.dalrario.kwik.model.MusicInfo;

public final class VideoParams extends MediaParams {
  public final String[] paths;
  public boolean muted;
  public String title;
  public MusicInfo music;
  public String caption;
  // The editing info of the source as JSON, carried through to the editor and publish.
  public String videoContext;
  public boolean fromMoveEdit;

  /**
   * Only paths is set here; the other fields stay false or null until the caller assigns them.
   */
  public VideoParams(String[] paths) {
    this.paths = paths;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel parcel, int i) {
    // Field order here must match the Parcel constructor exactly: base, paths, muted, title,
    // music, caption, videoContext, fromMoveEdit.
    super.writeToParcel(parcel, i);
    parcel.writeStringArray(this.paths);
    // A boolean goes out as one byte, 1 or 0, and the reader treats any non-zero byte as true.
    parcel.writeByte(this.muted ? ( byte )1 : ( byte )0);
    parcel.writeString(this.title);
    // writeParcelable stores the class name with the object, so a null music comes back null.
    parcel.writeParcelable(this.music, i);
    parcel.writeString(this.caption);
    parcel.writeString(this.videoContext);
    parcel.writeByte(this.fromMoveEdit ? ( byte )1 : ( byte )0);
  }

  protected VideoParams(Parcel parcel) {
    super(parcel);
    this.paths = parcel.createStringArray();
    this.muted = (parcel.readByte() != 0);
    this.title = parcel.readString();
    // Reading needs a class loader that can find the stored class, so MusicInfo's loader is
    // passed.
    this.music = parcel.readParcelable(MusicInfo.class.getClassLoader());
    this.caption = parcel.readString();
    this.videoContext = parcel.readString();
    this.fromMoveEdit = (parcel.readByte() != 0);
  }

  public static final Parcelable.Creator<VideoParams> CREATOR = new Parcelable.Creator<VideoParams>() {
    @Override
    public VideoParams createFromParcel(Parcel source) {
      return new VideoParams(source);
    }

    @Override
    public VideoParams[] newArray(int size) {
      return new VideoParams[size];
    }
  };
}
