/*
 * Callback reporting camera start, stop, and errors with a code and cause.
 */
package com.dalrario.kwik.camerasdk;

import com.kwai.camerasdk.models.ErrorCode;

public interface CameraCallback {
    void onStarted();

    void onError(ErrorCode code, Throwable throwable);

    void onStopped();
}
