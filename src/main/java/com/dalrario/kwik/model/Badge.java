package com.dalrario.kwik.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Badge text and icon shown on a photo.
 */
public class Badge implements Parcelable {
    @SerializedName("badge_text")
    public String mBadgeString;

    @SerializedName("badge_url")
    public String mBadgeIconUrl;

    public Badge() {
    }

    protected Badge(Parcel in) {
        mBadgeString = in.readString();
        mBadgeIconUrl = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mBadgeString);
        dest.writeString(mBadgeIconUrl);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Badge> CREATOR = new Creator<Badge>() {
        @Override
        public Badge createFromParcel(Parcel in) {
            return new Badge(in);
        }

        @Override
        public Badge[] newArray(int size) {
            return new Badge[size];
        }
    };
}
