/*
 * Carries an array of image paths through a Parcel, on top of the empty MediaParams base.
 * writeToParcel writes the base and then the paths, the Parcel constructor reads them back in that
 * order, and CREATOR builds instances through that constructor.
 */
package com.dalrario.kwik.module.impl.edit.params;

import android.os.Parcel;
import android.os.Parcelable;

public final class ImageParams extends MediaParams {
  public final String[] paths;

  public ImageParams(String[] paths) {
    this.paths = paths;
  }

  @Override
  public void writeToParcel(Parcel parcel, int i) {
    super.writeToParcel(parcel, i);
    parcel.writeStringArray(this.paths);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  protected ImageParams(Parcel parcel) {
    super(parcel);
    // A null array written by writeStringArray comes back as null here, not as an empty array.
    this.paths = parcel.createStringArray();
  }

  public static final Parcelable.Creator<ImageParams> CREATOR = new Parcelable.Creator<ImageParams>() {
    @Override
    public ImageParams createFromParcel(Parcel source) {
      return new ImageParams(source);
    }

    @Override
    public ImageParams[] newArray(int size) {
      return new ImageParams[size];
    }
  };
}
