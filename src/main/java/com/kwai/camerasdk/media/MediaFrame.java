package com.kwai.camerasdk.media;

/**
 * A frame of captured media handed from a controller to its sinks; mediaType tells video from
 * audio.
 */
public abstract class MediaFrame {
    public abstract int mediaType();
}
