/*
 * Fans each recording callback out to every added listener, in the order they were added. The same
 * listener added twice gets each event twice, and there is no removal. Adding a listener while a
 * dispatch loop is iterating on the same list raises ConcurrentModificationException. A null entry
 * fails when an event reaches it.
 */
package com.dalrario.kwik.camerasdk.b;

import android.graphics.Bitmap;

import com.kwai.camerasdk.models.TrackInfo;

import java.util.ArrayList;
import java.util.List;

public final class CompositeRecordListener implements RecordListener {
    private final List<RecordListener> listeners = new ArrayList<>();

    public void addListener(RecordListener listener) {
        listeners.add(listener);
    }

    @Override
    public void onSegmentStart(int index) {
        for (RecordListener listener : this.listeners) {
            listener.onSegmentStart(index);
        }
    }

    @Override
    public void onFrameEncoded(int index, float speed, int time, long fileSize) {
        for (RecordListener listener : this.listeners) {
            listener.onFrameEncoded(index, speed, time, fileSize);
        }
    }

    @Override
    public void onThumbnailReady(int index, float speed, Bitmap bitmap) {
        for (RecordListener listener : this.listeners) {
            listener.onThumbnailReady(index, speed, bitmap);
        }
    }

    @Override
    public void onVideoReady(int index, boolean isVideoOnly, float speed, TrackInfo trackInfo) {
        for (RecordListener listener : this.listeners) {
            listener.onVideoReady(index, isVideoOnly, speed, trackInfo);
        }
    }

    @Override
    public void onSegmentStop(int stopReason) {
        for (RecordListener listener : this.listeners) {
            listener.onSegmentStop(stopReason);
        }
    }

    @Override
    public void onError(int error) {
        for (RecordListener listener : this.listeners) {
            listener.onError(error);
        }
    }
}
