/*
 * Carries an entrance's id, name and url, with optional music and UGC params, so they can pass
 * between components as a Parcelable. Nothing is set by default, so a new instance starts with
 * every field null. Parcel order is id, name, url, music, ugcParams.
 */
package com.dalrario.kwik.module.impl.productentrance;

import android.os.Parcel;
import android.os.Parcelable;

import com.dalrario.kwik.model.MusicInfo;
import com.dalrario.kwik.module.impl.publish.passthrough.UgcParams;

public class ProductEntranceParams implements Parcelable {
    public static final Parcelable.Creator<ProductEntranceParams> CREATOR = new Parcelable.Creator<ProductEntranceParams>() {
        public ProductEntranceParams createFromParcel(Parcel source) {
            return new ProductEntranceParams(source);
        }

        public ProductEntranceParams[] newArray(int size) {
            return new ProductEntranceParams[size];
        }
    };
    public String entranceId;
    public String entranceName;
    public String entranceUrl;

    public MusicInfo music;

    public UgcParams ugcParams;

    public ProductEntranceParams() {
    }

    /**
     * Reads in the same order writeToParcel writes. The nested music and ugcParams use their own
     * class loaders and come back null if they were written as null.
     */
    protected ProductEntranceParams(Parcel in) {
        this.entranceId = in.readString();
        this.entranceName = in.readString();
        this.entranceUrl = in.readString();
        this.music = in.readParcelable(MusicInfo.class.getClassLoader());
        this.ugcParams = in.readParcelable(UgcParams.class.getClassLoader());
    }

    public int describeContents() {
        return 0;
    }

    /**
     * A new field must be written here and read in the Parcel constructor at the same position, or
     * every later value is misread.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.entranceId);
        dest.writeString(this.entranceName);
        dest.writeString(this.entranceUrl);
        dest.writeParcelable(this.music, flags);
        dest.writeParcelable(this.ugcParams, flags);
    }
}
