package com.kwai.video.ksvodplayerkit.c;

import java.util.List;

/**
 * One quality of a source, with the urls that serve it in order of preference.
 */
public class e {
    public final int a;
    public final int b;
    public final int c;
    public final int d;
    public final float e;
    public final List<String> f;

    public e(int avgBitrate, int maxBitrate, int width, int height, float quality, List<String> urls) {
        this.a = avgBitrate;
        this.b = maxBitrate;
        this.c = width;
        this.d = height;
        this.e = quality;
        this.f = urls;
    }
}
