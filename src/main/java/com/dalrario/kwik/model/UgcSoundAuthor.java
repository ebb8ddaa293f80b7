/*
 * Holds a sound author's avatar URL, user id, user name and follow status, read by Gson from keys
 * such as headurl and user_id. Only the protected Parcel constructor exists, so instances come
 * from Gson or CREATOR. It reads three strings and then an int, in writeToParcel's order.
 */
package com.dalrario.kwik.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public final class UgcSoundAuthor implements Parcelable {
    @SerializedName("headurl")
    public String mAvatarUrl;
    @SerializedName("user_id")
    public String mUserId;
    @SerializedName("user_name")
    public String mUserName;
    @SerializedName("followStatus")
    public int mFollowStatus;

    protected UgcSoundAuthor(Parcel in) {
        mAvatarUrl = in.readString();
        mUserId = in.readString();
        mUserName = in.readString();
        // Read last because writeToParcel writes it after the three strings.
        mFollowStatus = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mAvatarUrl);
        dest.writeString(mUserId);
        dest.writeString(mUserName);
        dest.writeInt(mFollowStatus);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<UgcSoundAuthor> CREATOR = new Creator<UgcSoundAuthor>() {
        @Override
        public UgcSoundAuthor createFromParcel(Parcel in) {
            return new UgcSoundAuthor(in);
        }

        @Override
        public UgcSoundAuthor[] newArray(int size) {
            return new UgcSoundAuthor[size];
        }
    };
}
