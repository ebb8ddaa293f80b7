/*
 * Groups a music file path, its Music, lyrics, a metadata string and clip info into one
 * Parcelable, which Gson fills from the musicPath, music, musicLyrics, musicMeta and clipInfo
 * keys. Nested objects go through writeParcelable and readParcelable in matching order.
 */
package com.dalrario.kwik.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public final class MusicInfo implements Parcelable, Cloneable {

    @SerializedName("musicPath")
    public String mFilePath;

    @SerializedName("music")
    public Music mMusic;

    @SerializedName("musicLyrics")
    public Lyrics mLyrics;

    @SerializedName("musicMeta")
    public String mMeta;

    @SerializedName("clipInfo")
    public ClipInfo mClipInfo;

    public MusicInfo() {
    }

    protected MusicInfo(Parcel parcel) {
        mFilePath = parcel.readString();
        // writeParcelable records each nested object's class name, so readParcelable rebuilds it
        // as its own type, or as null if null was written. MusicInfo's class loader is used to
        // find the creators.
        mMusic = parcel.readParcelable(getClass().getClassLoader());
        mLyrics = parcel.readParcelable(getClass().getClassLoader());
        mMeta = parcel.readString();
        mClipInfo = parcel.readParcelable(getClass().getClassLoader());
    }

    public static final Creator<MusicInfo> CREATOR = new Creator<MusicInfo>() {
        @Override
        public MusicInfo createFromParcel(Parcel parcel) {
            return new MusicInfo(parcel);
        }

        @Override
        public MusicInfo[] newArray(int size) {
            return new MusicInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(mFilePath);
        parcel.writeParcelable(mMusic, i);
        parcel.writeParcelable(mLyrics, i);
        parcel.writeString(mMeta);
        parcel.writeParcelable(mClipInfo, i);
    }

    /**
     * Object.clone makes a shallow copy, so the new MusicInfo shares the same Music, Lyrics and
     * ClipInfo instances, and changing one of them affects both. The class implements Cloneable,
     * so the null return is not reached.
     */
    public MusicInfo copy() {
        try {
            return (MusicInfo) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public Object clone() {
        return copy();
    }
}
