package com.dalrario.kwik.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Parsed lyrics of a music track: its tags and its timed lines.
 */
public class Lyrics implements Parcelable {
    @SerializedName("title")
    public String mTitle;

    @SerializedName("artist")
    public String mArtist;

    @SerializedName("producer")
    public String mProducer;

    @SerializedName("duration")
    public int mDuration;

    @SerializedName("offset")
    public int mOffset;

    @SerializedName("lines")
    public List<LyricsLine> mLines = new ArrayList<>();

    public Lyrics() {
    }

    protected Lyrics(Parcel in) {
        mTitle = in.readString();
        mArtist = in.readString();
        mProducer = in.readString();
        mDuration = in.readInt();
        mOffset = in.readInt();
        mLines = in.createTypedArrayList(LyricsLine.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mTitle);
        dest.writeString(mArtist);
        dest.writeString(mProducer);
        dest.writeInt(mDuration);
        dest.writeInt(mOffset);
        dest.writeTypedList(mLines);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Lyrics> CREATOR = new Creator<Lyrics>() {
        @Override
        public Lyrics createFromParcel(Parcel in) {
            return new Lyrics(in);
        }

        @Override
        public Lyrics[] newArray(int size) {
            return new Lyrics[size];
        }
    };
}
