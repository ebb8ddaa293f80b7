/*
 * Holds a clip's start time, end time and thumbnail scroll offset. Gson serializes them under the
 * names given in @SerializedName, and a Parcel stores them in field order. The fields are public
 * and mutable: copyFrom overwrites all three in place from another instance, and getDuration
 * derives the clip length from the two times.
 */
package com.dalrario.kwik.module.impl.edit;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * 视频剪辑的结果对象
 */
public class VideoClipResult implements Parcelable {

    /**
     * 开始时间
     */
    @SerializedName("startTime")
    public int mClipStartTime;

    /**
     * 结束时间
     */
    @SerializedName("endTime")
    public int mClipEndTime;

    /**
     * 缩略图滚动坐标
     */
    @SerializedName("thumbScrollX")
    public float mThumbScrollX;

    public VideoClipResult() {}

    protected VideoClipResult(Parcel in) {
        mClipStartTime = in.readInt();
        mClipEndTime = in.readInt();
        mThumbScrollX = in.readFloat();
    }

    /**
     * Throws NullPointerException if the source is null; the source object is not modified.
     */
    public void copyFrom(VideoClipResult thatVideoClipResult) {
        this.mClipStartTime = thatVideoClipResult.mClipStartTime;
        this.mClipEndTime = thatVideoClipResult.mClipEndTime;
        this.mThumbScrollX = thatVideoClipResult.mThumbScrollX;
    }

    /**
     * End minus start, in the unit the times use. For example, start 1000 and end 4500 give 3500;
     * the result is negative if end comes before start.
     */
    public int getDuration() {
        return mClipEndTime - mClipStartTime;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mClipStartTime);
        dest.writeInt(mClipEndTime);
        dest.writeFloat(mThumbScrollX);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<VideoClipResult> CREATOR = new Creator<VideoClipResult>() {
        @Override
        public VideoClipResult createFromParcel(Parcel in) {
            return new VideoClipResult(in);
        }

        @Override
        public VideoClipResult[] newArray(int size) {
            return new VideoClipResult[size];
        }
    };

    @Override
    public String toString() {
        return "[" + mClipStartTime + ", " + mClipEndTime + "]";
    }
}
