package com.dalrario.kwik.player.prefetch;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One adaptation of a prefetched video: its duration and the representations it can be read in.
 */
public class KsPrefetcherAdaptationItem {
    @SerializedName("duration")
    public String mDuration;

    @SerializedName("representation")
    public List<Representation> mRepresentations;

    public static class Representation {
        @SerializedName("url")
        public String mUrl;

        @SerializedName("host")
        public String mHost;

        @SerializedName("key")
        public String mCacheKey;

        @SerializedName("avgBitrate")
        public int mAvgBitrate;

        @SerializedName("maxBitrate")
        public int mMaxBitrate;

        @SerializedName("width")
        public int mWidth;

        @SerializedName("height")
        public int mHeight;

        @SerializedName("downloadLen")
        public long mDownloadLen;
    }
}
