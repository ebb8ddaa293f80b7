/*
 * Gson model for one DASH period: a duration kept as text and its list of representations. Each
 * representation carries bitrates, size and url.
 */
package com.dalrario.kwik.dash.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class DashPeriod {
    @SerializedName("duration")
    public String mDuration;
    @SerializedName("representation")
    public List<DashRepresentation> mRepresentations;

    public static final class DashRepresentation {
        @SerializedName("avgBitrate")
        public int mAvgBitrate;
        @SerializedName("height")
        public int mHeight;
        @SerializedName("maxBitrate")
        public int mMaxBitrate;
        @SerializedName("url")
        public String mUrl;
        @SerializedName("width")
        public int mWidth;

        /**
         * When the JSON lacks host, key or downloadLen, Gson leaves these at null or 0.
         */
        @SerializedName("host")
        public String mHost;
        @SerializedName("key")
        public String mCacheKey;
        @SerializedName("downloadLen")
        public long mDownloadLen;
    }
}
