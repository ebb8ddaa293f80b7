/*
 * Parcelable options for opening the media picker: count limits, already selected media, crop
 * origin and ratio, source and keyword, size, mode and pass-through params. The field initializers
 * give defaults of 1 to 9 items, source import and a 200 by 200 size, but they hold only for the
 * no-argument constructor, because the Parcel constructor overwrites every field in write order.
 */
package com.dalrario.kwik.module.impl.mediapick;

import android.os.Parcel;
import android.os.Parcelable;

import com.dalrario.kwik.model.PickedMedia;
import com.dalrario.kwik.module.impl.publish.passthrough.PassThroughParams;

import java.util.ArrayList;

public class MediaPickIntentParams implements Parcelable {
  public int minCount = 1;
  public int maxCount = 9;
  public ArrayList<PickedMedia> selected;
  public float cropX;
  public float cropY;
  public float ratio;
  public String source = "import";
  public String keyword;
  public float width = 200.0F;
  public float height = 200.0F;
  public int mode;
  public PassThroughParams passThrough;

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeInt(this.minCount);
    dest.writeInt(this.maxCount);
    // writeTypedList writes no class names, so the reader must pass PickedMedia.CREATOR; a null
    // list is written as a marker and restored as null.
    dest.writeTypedList(this.selected);
    dest.writeFloat(this.cropX);
    dest.writeFloat(this.cropY);
    dest.writeFloat(this.ratio);
    dest.writeString(this.source);
    dest.writeString(this.keyword);
    dest.writeFloat(this.width);
    dest.writeFloat(this.height);
    dest.writeInt(this.mode);
    dest.writeParcelable(this.passThrough, flags);
  }

  public MediaPickIntentParams() {
  }

  /**
   * Reads twelve values in exactly the order writeToParcel writes them; a mismatch shifts every
   * later read.
   */
  protected MediaPickIntentParams(Parcel in) {
    this.minCount = in.readInt();
    this.maxCount = in.readInt();
    this.selected = in.createTypedArrayList(PickedMedia.CREATOR);
    this.cropX = in.readFloat();
    this.cropY = in.readFloat();
    this.ratio = in.readFloat();
    this.source = in.readString();
    this.keyword = in.readString();
    this.width = in.readFloat();
    this.height = in.readFloat();
    this.mode = in.readInt();
    this.passThrough = in.readParcelable(PassThroughParams.class.getClassLoader());
  }

  public static final Parcelable.Creator<MediaPickIntentParams> CREATOR = new Parcelable.Creator<MediaPickIntentParams>() {
    @Override
    public MediaPickIntentParams createFromParcel(Parcel source) {
      return new MediaPickIntentParams(source);
    }

    @Override
    public MediaPickIntentParams[] newArray(int size) {
      return new MediaPickIntentParams[size];
    }

  };

  @Override
  public int describeContents() {
    return 0;
  }
}
