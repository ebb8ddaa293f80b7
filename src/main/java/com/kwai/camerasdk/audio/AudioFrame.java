package com.kwai.camerasdk.audio;

import com.kwai.camerasdk.media.MediaFrame;

/**
 * One buffer of recorded PCM samples with its format and presentation time.
 */
public class AudioFrame extends MediaFrame {
    public final byte[] data;
    public final int channels;
    public final int sampleRate;
    public final long pts;

    public AudioFrame(byte[] data, int channels, int sampleRate, long pts) {
        this.data = data;
        this.channels = channels;
        this.sampleRate = sampleRate;
        this.pts = pts;
    }

    @Override
    public int mediaType() {
        return 1;
    }
}
