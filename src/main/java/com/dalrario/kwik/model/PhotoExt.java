/*
 * Carries three extra photo fields, two strings and a nested DailySelection, filled by Gson or
 * rebuilt from a Parcel. Only the protected Parcel constructor exists, so instances come from Gson
 * or CREATOR, and it must read fields in the order writeToParcel writes them.
 */
package com.dalrario.kwik.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public final class PhotoExt implements Parcelable {
    @SerializedName("lastOnlineTime")
    public String mLastOnlineTime;
    @SerializedName("distance")
    public String mDistance;
    @SerializedName("dailySelection")
    public DailySelection mDailySelection;

    protected PhotoExt(Parcel in) {
        mLastOnlineTime = in.readString();
        mDistance = in.readString();
        // DailySelection's class loader is passed so the nested Parcelable's class can be found
        // while unparceling.
        mDailySelection = in.readParcelable(DailySelection.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mLastOnlineTime);
        dest.writeString(mDistance);
        dest.writeParcelable(mDailySelection, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PhotoExt> CREATOR = new Creator<PhotoExt>() {
        @Override
        public PhotoExt createFromParcel(Parcel in) {
            return new PhotoExt(in);
        }

        @Override
        public PhotoExt[] newArray(int size) {
            return new PhotoExt[size];
        }
    };
}
