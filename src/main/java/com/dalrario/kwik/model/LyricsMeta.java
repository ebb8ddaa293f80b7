package com.dalrario.kwik.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Timing of the character at mPosition of a line, relative to the line start.
 */
public class LyricsMeta implements Parcelable {
    @SerializedName("position")
    public int mPosition;

    @SerializedName("start")
    public int mStart;

    @SerializedName("duration")
    public int mDuration;

    public LyricsMeta(int position) {
        mPosition = position;
    }

    protected LyricsMeta(Parcel in) {
        mPosition = in.readInt();
        mStart = in.readInt();
        mDuration = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mPosition);
        dest.writeInt(mStart);
        dest.writeInt(mDuration);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<LyricsMeta> CREATOR = new Creator<LyricsMeta>() {
        @Override
        public LyricsMeta createFromParcel(Parcel in) {
            return new LyricsMeta(in);
        }

        @Override
        public LyricsMeta[] newArray(int size) {
            return new LyricsMeta[size];
        }
    };
}
