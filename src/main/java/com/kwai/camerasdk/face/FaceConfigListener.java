/*
 * Callback that receives updated face detection options to apply.
 */
package com.kwai.camerasdk.face;

import com.kwai.camerasdk.models.FaceDetectOptions;

public interface FaceConfigListener {
    void onConfigUpdate(FaceDetectOptions faceDetectOptions);
}
