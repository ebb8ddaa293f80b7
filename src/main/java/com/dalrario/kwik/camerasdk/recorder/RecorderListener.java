package com.dalrario.kwik.camerasdk.recorder;

import android.graphics.Bitmap;

import com.kwai.camerasdk.models.TrackInfo;

/**
 * Recording callbacks for one segment at a time, from its start to its finished track.
 */
public interface RecorderListener {
    void onStart(int segmentIndex);

    void onProgress(int segmentIndex, float progress, int withType, long videoEndTime);

    void onDurationChanged(int duration);

    void onStatus(int status);

    void onFrame(int segmentIndex, float progress, Bitmap thumbnail);

    void onFinish(int index, boolean success, float progress, TrackInfo trackInfo);
}
