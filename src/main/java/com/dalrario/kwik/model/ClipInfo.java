package com.dalrario.kwik.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * The part of a music track that is used, in milliseconds.
 */
public class ClipInfo implements Parcelable {
    @SerializedName("startTime")
    public int mStartTime;

    @SerializedName("duration")
    public int mDuration;

    public ClipInfo() {
    }

    protected ClipInfo(Parcel in) {
        mStartTime = in.readInt();
        mDuration = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mStartTime);
        dest.writeInt(mDuration);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ClipInfo> CREATOR = new Creator<ClipInfo>() {
        @Override
        public ClipInfo createFromParcel(Parcel in) {
            return new ClipInfo(in);
        }

        @Override
        public ClipInfo[] newArray(int size) {
            return new ClipInfo[size];
        }
    };
}
