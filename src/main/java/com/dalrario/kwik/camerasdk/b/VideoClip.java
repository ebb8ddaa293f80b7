/*
 * Holds the statistics of one recorded segment, serialized by Gson under the JSON keys in the
 * annotations. Those keys must stay exactly as written, including "avgBirate" and "avpFps", or
 * existing JSON will no longer map onto these fields.
 */
package com.dalrario.kwik.camerasdk.b;

import com.google.gson.annotations.SerializedName;

public final class VideoClip {
    @SerializedName("width")
    public int mWidth;
    @SerializedName("height")
    public int mHeight;
    @SerializedName("index")
    public int mIndex;
    @SerializedName("speedRate")
    public float mSpeedRate;
    @SerializedName("startTime")
    public int mStartTime;
    @SerializedName("endTime")
    public int mEndTime;
    @SerializedName("frameNum")
    public int mVideoFrames;
    @SerializedName("filePath")
    public String mVideoPath;
    @SerializedName("avgBirate")
    public float mAvgBitrate;
    @SerializedName("avpFps")
    public float mAvgFps;

    @SerializedName("maxFps")
    public float mMaxFps;
    @SerializedName("minFps")
    public float mMinFps;

    /**
     * Returns the clip to its unset state: index -1 and speed 1 mean no segment at normal speed.
     * Width and height keep their values.
     */
    public void reset() {
        mIndex = -1;
        mSpeedRate = 1f;
        mVideoPath = null;
        mVideoFrames = 0;
        mStartTime = 0;
        mEndTime = 0;
        mAvgBitrate = 0f;
        mAvgFps = 0f;
        mMinFps = 0f;
        mMaxFps = 0f;
    }

    @Override
    public String toString() {
        // The duration shown is mEndTime, not end minus start. Width, height and startTime are
        // left out.
        return "RecordSegment{" +
                "index=" + mIndex +
                ", speedRate=" + mSpeedRate +
                ", videoFile='" + mVideoPath +
                ", videoFrames=" + mVideoFrames +
                ", duration=" + mEndTime +
                ", avgBitrate=" + mAvgBitrate +
                ", avgFps=" + mAvgFps +
                ", maxFps=" + mMaxFps +
                ", minFps=" + mMinFps +
                '}';
    }
}
