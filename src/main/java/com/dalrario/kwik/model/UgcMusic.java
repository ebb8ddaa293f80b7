/*
 * Carries a user-made sound used as music. It holds the source photo id, author id, name and
 * avatar, cover CDN URLs, an optional local video path with its flag, a cover string, a photo URL
 * and a follow status. Gson maps it from JSON keys, some of which differ from the field names. The
 * Parcel constructor reads the ten fields in the same order writeToParcel writes them.
 */
package com.dalrario.kwik.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public final class UgcMusic implements Parcelable {
    @SerializedName("sourcePhotoId")
    public String mSoundPhotoId;
    @SerializedName("soundAuthorName")
    public String mSoundAuthorName;
    @SerializedName("soundAuthorAvatar")
    public String mSoundAuthorAvatar;
    @SerializedName("ugcSoundCover")
    public CDNUrl[] mUgcSoundCover;
    @SerializedName("localVideoPath")
    public String mLocalVideoPath;
    @SerializedName("isLocalVideo")
    public boolean mIsLocalVideo;
    @SerializedName("ugcMusicCover")
    public String mUgcMusicCover;
    @SerializedName("photoUrl")
    public String mPhotoUrl;
    /**
     * The JSON key userId fills mSoundAuthorId, so the field can be renamed without changing the
     * wire format as long as the annotation stays.
     */
    @SerializedName("userId")
    public String mSoundAuthorId;
    @SerializedName("followStatus")
    public int mFollowStatus;

    public UgcMusic() {
    }

    protected UgcMusic(Parcel in) {
        mSoundPhotoId = in.readString();
        mSoundAuthorName = in.readString();
        mSoundAuthorAvatar = in.readString();
        // createTypedArray rebuilds each cover with CDNUrl.CREATOR and returns null when
        // writeTypedArray was given a null array.
        mUgcSoundCover = in.createTypedArray(CDNUrl.CREATOR);
        mLocalVideoPath = in.readString();
        mIsLocalVideo = in.readByte() != 0;
        mUgcMusicCover = in.readString();
        mPhotoUrl = in.readString();
        mSoundAuthorId = in.readString();
        mFollowStatus = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mSoundPhotoId);
        dest.writeString(mSoundAuthorName);
        dest.writeString(mSoundAuthorAvatar);
        dest.writeTypedArray(mUgcSoundCover, flags);
        dest.writeString(mLocalVideoPath);
        dest.writeByte((byte) (mIsLocalVideo ? 1 : 0));
        dest.writeString(mUgcMusicCover);
        dest.writeString(mPhotoUrl);
        dest.writeString(mSoundAuthorId);
        dest.writeInt(mFollowStatus);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<UgcMusic> CREATOR = new Creator<UgcMusic>() {
        @Override
        public UgcMusic createFromParcel(Parcel in) {
            return new UgcMusic(in);
        }

        @Override
        public UgcMusic[] newArray(int size) {
            return new UgcMusic[size];
        }
    };
}
