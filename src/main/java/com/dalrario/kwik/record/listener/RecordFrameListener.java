/*
 * Adapts recorder callbacks into simpler hooks for subclasses, checking on each call that the
 * presenter is bound and not destroyed before forwarding. Some callbacks are reshaped on the way:
 * onFinish turns progress into a ready flag, onDurationChanged may also signal the end, and
 * onProgress and onFrame drop or rename arguments.
 */
package com.dalrario.kwik.record.listener;

import android.graphics.Bitmap;

import com.dalrario.kwik.camerasdk.recorder.RecorderListener;
import com.dalrario.kwik.record.presenter.BasePresenter;
import com.kwai.camerasdk.models.TrackInfo;

/**
 * Forwards recorder callbacks only while the presenter is active and not destroyed.
 */
public abstract class RecordFrameListener implements RecorderListener {
    private final BasePresenter recordController;

    public RecordFrameListener(BasePresenter controller) {
        this.recordController = controller;
    }

    public void onRecordProgress(float progress) {
    }

    public void onFrameProcessed(int index, TrackInfo trackInfo, boolean ready) {
    }

    public void onSegmentStart(int index) {
    }

    public void onRecordEnd() {
    }

    public void onProgressChanged(int progress) {
    }

    public void onStatusChanged(int status, String reason) {
    }

    public void onThumbnail(int index, float time, Bitmap thumbnail) {
    }

    @Override
    public void onFinish(int index, boolean success, float progress, TrackInfo trackInfo) {
        if (recordController.isBound()) {
            if (!recordController.isDestroyed()) {
                // Ready is true only once progress reaches 1.0, e.g. 0.99 gives false and 1.0
                // gives true; the success flag is not passed on.
                onFrameProcessed(index, trackInfo, progress >= 1.0f);
            }
        }
    }

    @Override
    public void onStart(int segmentIndex) {
        if (recordController.isBound()) {
            if (!recordController.isDestroyed()) {
                onSegmentStart(segmentIndex);
            }
        }
    }

    @Override
    public void onProgress(int segmentIndex, float progress, int withType, long videoEndTime) {
        if (recordController.isBound()) {
            if (!recordController.isDestroyed()) {
                // Only the float progress reaches the hook; segment index, type and end time are
                // dropped.
                onRecordProgress(progress);
            }
        }
    }

    @Override
    public void onDurationChanged(int duration) {
        if (recordController.isBound()) {
            if (!recordController.isDestroyed()) {
                onProgressChanged(duration);
                // A duration of zero or below fires onRecordEnd right after onProgressChanged, so
                // subclasses see the final value before the end hook.
                if (duration <= 0) {
                    onRecordEnd();
                }
            }
        }
    }

    @Override
    public void onStatus(int status) {
        // Forwards with an empty reason and, unlike the other callbacks, without the bound and
        // destroyed check, so this hook can still run after the presenter is gone.
        onStatusChanged(status, "");
    }

    @Override
    public void onFrame(int segmentIndex, float progress, Bitmap thumbnail) {
        if (recordController.isBound()) {
            if (!recordController.isDestroyed()) {
                onThumbnail(segmentIndex, progress, thumbnail);
            }
        }
    }
}
