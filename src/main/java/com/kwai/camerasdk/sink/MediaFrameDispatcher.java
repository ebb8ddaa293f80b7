/*
 * Fans each published frame out to its sinks in the order they were added, on the publishing
 * thread; the list and delivery share one lock, so add and remove calls from other threads wait
 * for a delivery to finish.
 */
package com.kwai.camerasdk.sink;

import com.kwai.camerasdk.media.FrameSource;
import com.kwai.camerasdk.media.MediaFrame;

import java.util.ArrayList;
import java.util.List;

public class MediaFrameDispatcher {
    private List<FrameSource> sinks = new ArrayList();

    public MediaFrameDispatcher() {
    }

    public synchronized void publishMediaFrame(MediaFrame frame) {
        for (FrameSource source : this.sinks) {
            source.onFrame(frame);
        }

    }

    public synchronized void addSink(FrameSource sink) {
        // Duplicates by equals are ignored, so each sink gets a frame once.
        if (!this.sinks.contains(sink)) {
            this.sinks.add(sink);
        }

    }

    public synchronized void removeSink(FrameSource sink) {
        if (this.sinks.contains(sink)) {
            this.sinks.remove(sink);
        }

    }
}
