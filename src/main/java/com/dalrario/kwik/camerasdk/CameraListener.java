package com.dalrario.kwik.camerasdk;

import com.kwai.camerasdk.models.ErrorCode;

/**
 * Camera lifecycle callbacks: the preview started or stopped, or the camera failed.
 */
public interface CameraListener {
    void onError(ErrorCode errorCode, Throwable throwable);

    void onStart();

    void onStop();
}
