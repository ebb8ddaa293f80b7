/*
 * Carries music tag page arguments, either as Gson JSON fields or as a Parcel, holding a regular
 * Music, a user-made UgcMusic, or both.
 */
package com.dalrario.kwik.module.impl.tag;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.dalrario.kwik.model.Music;
import com.dalrario.kwik.model.PrePhotoInfo;
import com.dalrario.kwik.model.UgcMusic;

import java.io.File;

public final class MusicTagIntentParams implements Parcelable {
    public static final Creator<MusicTagIntentParams> CREATOR = new Creator<MusicTagIntentParams>() {
        @Override
        public MusicTagIntentParams[] newArray(int size) {
            return new MusicTagIntentParams[size];
        }

        @Override
        public MusicTagIntentParams createFromParcel(Parcel source) {
            return new MusicTagIntentParams(source);
        }
    };
    /**
     * cacheFile and source have no Gson name and are not written to the Parcel, so they come back
     * null and zero after a Parcel round trip.
     */
    public File cacheFile;
    @SerializedName("fromH5")
    public boolean mFromH5;
    @SerializedName("music")
    public Music mMusic;
    @SerializedName("name")
    public String mName;
    @SerializedName("photoCount")
    public int mPhotoCount;
    /**
     * mPrePhotoInfo is not written to the Parcel either, so it arrives null after unparceling.
     */
    @SerializedName("prePhotoInfo")
    public PrePhotoInfo mPrePhotoInfo;
    @SerializedName("ugcMusic")
    public UgcMusic mUgcMusic;
    @SerializedName("ssid")
    public String mUssid;
    public int source;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mName);
        // A null music or ugcMusic survives as null through writeParcelable. The reader must pass
        // a class loader that can find the concrete class.
        dest.writeParcelable(this.mMusic, flags);
        dest.writeString(this.mUssid);
        // The boolean is stored as a single byte, 1 or 0.
        dest.writeByte((byte) (this.mFromH5 ? 1 : 0));
        dest.writeParcelable(this.mUgcMusic, flags);
        dest.writeInt(this.mPhotoCount);
    }

    public MusicTagIntentParams() {
    }

    protected MusicTagIntentParams(Parcel in) {
        this.mName = in.readString();
        this.mMusic = (Music) in.readParcelable(Music.class.getClassLoader());
        this.mUssid = in.readString();
        // The value starts true and is cleared only for a zero byte, so true written as 1 reads
        // back true and false written as 0 reads back false.
        boolean fromH5 = true;
        if (in.readByte() == (byte) 0) {
            fromH5 = false;
        }
        this.mFromH5 = fromH5;
        this.mUgcMusic = (UgcMusic) in.readParcelable(UgcMusic.class.getClassLoader());
        this.mPhotoCount = in.readInt();
    }
}
