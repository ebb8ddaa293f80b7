/*
 * Recording progress callbacks for segments, frames, thumbnails, finished videos and errors, each
 * with an empty default so implementers override only what they need.
 */
package com.dalrario.kwik.camerasdk.b;

import android.graphics.Bitmap;

import com.kwai.camerasdk.models.TrackInfo;

public interface RecordListener {
    default void onSegmentStart(int index) {

    }

    default void onFrameEncoded(int index, float speed, int time, long fileSize) {

    }

    default void onThumbnailReady(int index, float speed, Bitmap bitmap) {

    }

    default void onVideoReady(int index, boolean isVideoOnly, float speed, TrackInfo trackInfo) {

    }

    default void onSegmentStop(int stopReason) {

    }

    default void onError(int error) {

    }
}
