/*
 * Describes the UGC sound attached to a publish: whether one is present, its photo id, the
 * author's avatar and name, and an array of CDNUrl covers. PassThroughParams parcels it as a
 * nested Parcelable, and Gson maps it to JSON through the SerializedName keys.
 */
package com.dalrario.kwik.module.impl.publish.passthrough;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.dalrario.kwik.model.CDNUrl;

public class UgcParams implements Parcelable {

    @SerializedName("hasUgcSound")
    public boolean mHasUgcSound;
    @SerializedName("ugcSoundId")
    public String mSoundPhotoId;
    @SerializedName("ugcAuthorUrl")
    public String mSoundAuthorAvatar;
    @SerializedName("ugcSoundAuthorName")
    public String mSoundAuthorName;
    @SerializedName("ugcSoundCover")
    public CDNUrl[] mUgcSoundCover;


    protected UgcParams(Parcel in) {
        // The flag travels as a single byte, 1 for true and 0 for false; any other byte reads back
        // as false.
        mHasUgcSound = in.readByte() == 1;
        mSoundPhotoId = in.readString();
        mSoundAuthorAvatar = in.readString();
        mSoundAuthorName = in.readString();
        // CDNUrl.CREATOR rebuilds the cover array written by writeTypedArray, which must stay in
        // the same position on both sides.
        mUgcSoundCover = in.createTypedArray(CDNUrl.CREATOR);
    }

    public UgcParams() {
    }

    public static final Creator<UgcParams> CREATOR = new Creator<UgcParams>() {
        @Override
        public UgcParams createFromParcel(Parcel in) {
            return new UgcParams(in);
        }

        @Override
        public UgcParams[] newArray(int size) {
            return new UgcParams[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (mHasUgcSound ? 1 : 0));
        dest.writeString(mSoundPhotoId);
        dest.writeString(mSoundAuthorAvatar);
        dest.writeString(mSoundAuthorName);
        dest.writeTypedArray(mUgcSoundCover, flags);
    }
}
