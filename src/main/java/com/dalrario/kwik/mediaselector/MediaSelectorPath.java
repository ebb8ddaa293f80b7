/*
 * Parcelable pair of file paths, an original and an optional cropped one, which Gson can also map
 * from the JSON keys originFilePath and croppedFilePath. The parcel constructor reads the two
 * strings in the order writeToParcel writes them, origin first.
 */
package com.dalrario.kwik.mediaselector;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public final class MediaSelectorPath implements Parcelable {
    public static final Creator<MediaSelectorPath> CREATOR = new Creator<MediaSelectorPath>() {
        @Override
        public final MediaSelectorPath[] newArray(int size) {
            return new MediaSelectorPath[size];
        }

        @Override
        public final MediaSelectorPath createFromParcel(Parcel parcel) {
            return new MediaSelectorPath(parcel);
        }
    };
    @SerializedName("croppedFilePath")
    public String croppedFilePath;
    @SerializedName("originFilePath")
    public final String originFilePath;

    /**
     * Only the original path is fixed here; croppedFilePath stays null until it is assigned.
     */
    public MediaSelectorPath(String originFilePath) {
        this.originFilePath = originFilePath;
    }

    /**
     * Must keep writeToParcel's order; swapping the two reads would silently exchange the paths.
     */
    protected MediaSelectorPath(Parcel in) {
        this.originFilePath = in.readString();
        this.croppedFilePath = in.readString();
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.originFilePath);
        dest.writeString(this.croppedFilePath);
    }

    @Override
    public final int describeContents() {
        return 0;
    }
}
