package com.kwai.video.ksvodplayerkit.c;

import java.util.List;

/**
 * One quality of a source, with the urls that serve it in order of preference.
 */
public class VodRepresentation {
    public final int mAvgBitrate;
    public final int mMaxBitrate;
    public final int mWidth;
    public final int mHeight;
    public final float mQuality;
    public final List<String> mUrls;

    public VodRepresentation(int avgBitrate, int maxBitrate, int width, int height, float quality, List<String> urls) {
        this.mAvgBitrate = avgBitrate;
        this.mMaxBitrate = maxBitrate;
        this.mWidth = width;
        this.mHeight = height;
        this.mQuality = quality;
        this.mUrls = urls;
    }
}
