/*
 * Declares an audio capture source that publishes frames through the dispatcher it extends and
 * reports Idle/Capturing transitions and errors to a listener set with setStateCallback.
 */
package com.kwai.camerasdk.audioCapture;

import com.kwai.camerasdk.models.ErrorCode;
import com.kwai.camerasdk.sink.MediaFrameDispatcher;

public abstract class AudioController extends MediaFrameDispatcher {
    public AudioController() {
    }

    public abstract void setStateCallback(AudioStateListener callback);

    public abstract void startCapture();

    public abstract void stopCapture();

    public abstract void dispose();

    public interface AudioStateListener {
        void onStateChanged(AudioState newState, AudioState oldState);

        void onError(ErrorCode code);
    }

    public static enum AudioState {
        IdleState,
        CapturingState;

        private AudioState() {}
    }
}
