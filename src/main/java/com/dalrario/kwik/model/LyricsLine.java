package com.dalrario.kwik.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * One timed lyrics line; mMeta times each of its characters.
 */
public class LyricsLine implements Parcelable {
    @SerializedName("start")
    public int mStart;

    @SerializedName("singer")
    public String mSinger;

    @SerializedName("text")
    public String mText;

    @SerializedName("meta")
    public List<LyricsMeta> mMeta = new ArrayList<>();

    public LyricsLine() {
    }

    protected LyricsLine(Parcel in) {
        mStart = in.readInt();
        mSinger = in.readString();
        mText = in.readString();
        mMeta = in.createTypedArrayList(LyricsMeta.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mStart);
        dest.writeString(mSinger);
        dest.writeString(mText);
        dest.writeTypedList(mMeta);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<LyricsLine> CREATOR = new Creator<LyricsLine>() {
        @Override
        public LyricsLine createFromParcel(Parcel in) {
            return new LyricsLine(in);
        }

        @Override
        public LyricsLine[] newArray(int size) {
            return new LyricsLine[size];
        }
    };
}
