/*
 * Carries an ImageParams and a Bundle of extras through an Intent as a Parcelable. The class is
 * final and its only constructor reads a Parcel, so in this code values arrive only by unparceling
 * through CREATOR.
 */
package com.dalrario.kwik.module.impl.edit;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.dalrario.kwik.module.impl.edit.params.ImageParams;

public final class ImageEditIntentParams implements Parcelable {

    public final ImageParams image;

    public final Bundle extras;

    protected ImageEditIntentParams(Parcel in) {
        image = in.readParcelable(ImageParams.class.getClassLoader());
        extras = in.readBundle(ImageEditIntentParams.class.getClassLoader());
    }

    /**
     * Writes the fields in the order the parcel constructor reads them, image then extras;
     * changing one side without the other breaks unparceling.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(image, flags);
        dest.writeBundle(extras);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ImageEditIntentParams> CREATOR = new Creator<ImageEditIntentParams>() {
        @Override
        public ImageEditIntentParams createFromParcel(Parcel in) {
            return new ImageEditIntentParams(in);
        }

        @Override
        public ImageEditIntentParams[] newArray(int size) {
            return new ImageEditIntentParams[size];
        }
    };
}
