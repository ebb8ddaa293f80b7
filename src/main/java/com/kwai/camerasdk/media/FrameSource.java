package com.kwai.camerasdk.media;

/**
 * Takes the frames a dispatcher publishes.
 */
public interface FrameSource {
    void onFrame(MediaFrame mediaFrame);
}
