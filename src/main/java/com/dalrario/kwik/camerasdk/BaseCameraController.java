/*
 * Extends the camera SDK controller with a preview-info hook, a camera-callback setter and a reset
 * override, all of which do nothing by default.
 */
package com.dalrario.kwik.camerasdk;

import com.dalrario.kwik.camerasdk.b.VideoClip;
import com.kwai.camerasdk.videoCapture.CameraController;

import java.util.List;

public abstract class BaseCameraController extends CameraController {
    public void onPreviewInfoChanged(int rotation, List<VideoClip> clips) {

    }

    public void setCameraCallback(CameraCallback callback) {
    }

    @Override
    public void reset() {

    }
}
