/*
 * Parcelable crop request for one picked media item: crop origin, size, a keep-ratio flag and
 * pass-through params. writeToParcel and the Parcel constructor handle media, cropX, cropY,
 * keepRatio, cropWidth, cropHeight and passThrough in that order, so a new field must go at the
 * same place in both.
 */
package com.dalrario.kwik.module.impl.mediapick;

import android.os.Parcel;
import android.os.Parcelable;

import com.dalrario.kwik.model.PickedMedia;
import com.dalrario.kwik.module.impl.publish.passthrough.PassThroughParams;

public class MediaCropParams implements Parcelable {
  public final PickedMedia media;

  public float cropX;
  public float cropY;
  public boolean keepRatio;
  public float cropWidth;
  public float cropHeight;

  public PassThroughParams passThrough;

  /**
   * Only media is set here; the crop floats start at 0 and keepRatio at false until assigned.
   */
  public MediaCropParams(PickedMedia media) {
    this.media = media;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeParcelable(this.media, flags);
    dest.writeFloat(this.cropX);
    dest.writeFloat(this.cropY);
    // keepRatio goes out as one byte and is read back as true for any non-zero value.
    dest.writeByte(this.keepRatio ? (byte) 1 : (byte) 0);
    dest.writeFloat(this.cropWidth);
    dest.writeFloat(this.cropHeight);
    dest.writeParcelable(this.passThrough, flags);
  }

  protected MediaCropParams(Parcel in) {
    // readParcelable needs a loader that can find the stored class; PickedMedia's is used, and a
    // null written media reads back as null.
    this.media = in.readParcelable(PickedMedia.class.getClassLoader());
    this.cropX = in.readFloat();
    this.cropY = in.readFloat();
    this.keepRatio = in.readByte() != 0;
    this.cropWidth = in.readFloat();
    this.cropHeight = in.readFloat();
    this.passThrough = in.readParcelable(PassThroughParams.class.getClassLoader());
  }

  public static final Parcelable.Creator<MediaCropParams> CREATOR = new Parcelable.Creator<MediaCropParams>() {
    @Override
    public MediaCropParams createFromParcel(Parcel source) {
      return new MediaCropParams(source);
    }

    @Override
    public MediaCropParams[] newArray(int size) {
      return new MediaCropParams[size];
    }
  };

  @Override
  public int describeContents() {
    return 0;
  }
}
