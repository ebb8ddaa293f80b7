/*
 * Guide item parsed by Gson from the JSON keys id, name, coverUrl, videoUrl, width and height, and
 * passed between components as a Parcelable.
 */
package com.dalrario.kwik.module.impl.move.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class MoveGuide implements Parcelable {

    @SerializedName(value = "id")
    public String mId;

    @SerializedName(value = "name")
    public String mName;

    @SerializedName(value = "coverUrl")
    public String mCoverUrl;

    @SerializedName(value = "videoUrl")
    public String mVideoUrl;

    /**
     * Gson leaves width and height at 0 when those keys are absent.
     */
    @SerializedName(value = "width")
    public int mWidth;

    @SerializedName(value = "height")
    public int mHeight;


    /**
     * Reads the four strings, then the two ints, in exactly the order writeToParcel writes them;
     * any reordering must change both methods.
     */
    protected MoveGuide(Parcel in) {
        mId = in.readString();
        mName = in.readString();
        mCoverUrl = in.readString();
        mVideoUrl = in.readString();
        mWidth = in.readInt();
        mHeight = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mId);
        dest.writeString(mName);
        dest.writeString(mCoverUrl);
        dest.writeString(mVideoUrl);
        dest.writeInt(mWidth);
        dest.writeInt(mHeight);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android's Parcel looks up this CREATOR field to rebuild MoveGuide instances and arrays.
     */
    public static final Creator<MoveGuide> CREATOR = new Creator<MoveGuide>() {
        @Override
        public MoveGuide createFromParcel(Parcel in) {
            return new MoveGuide(in);
        }

        @Override
        public MoveGuide[] newArray(int size) {
            return new MoveGuide[size];
        }
    };
}
