package com.kwai.camerasdk.videoCapture.cameras.camera1;

import android.content.Context;
import android.hardware.Camera;

import com.kwai.camerasdk.log.Log;
import com.kwai.camerasdk.videoCapture.CameraSessionConfig;
import com.kwai.camerasdk.videoCapture.CameraSession;
import com.kwai.camerasdk.videoCapture.cameras.ResolutionRequest;

/**
 * A Camera1Session for video recording. When captureConfig.recordingHint is set, it turns on the
 * recording hint while configuring. After opening, it writes the preview size into the
 * "video-size" parameter. Camera1AFAEController checks for this class to choose continuous-video
 * focus.
 */
public class Camera1RecordingSession extends Camera1Session {

    public Camera1RecordingSession(Camera1Session prevSession,
                                   Context context,
                                   CameraSession.SessionListener sessionListener,
                                   CameraSession.FrameListener bufferListener,
                                   ResolutionRequest resolution,
                                   CameraSessionConfig captureConfig) {
        super(prevSession, context, sessionListener, bufferListener, resolution, captureConfig);
    }

    @Override
    protected void configureCamera(Camera camera, Camera.Parameters cameraParameters) {
        if (captureConfig.recordingHint) {
            cameraParameters.setRecordingHint(true);
            Log.i("Camera1Session", "setRecordingHint");
        }
    }

    @Override
    protected void onCameraOpened(Camera camera) {
        // The base open handling runs first. The video size is then built from previewSize as
        // width x height, for example "1280x720".
        super.onCameraOpened(camera);
        if (captureConfig.recordingHint) {
            Camera.Parameters cameraParameters = getCameraParameters();
            if (cameraParameters == null) return;
            cameraParameters.set("video-size", previewSize.getWidth() + "x" + previewSize.getHeight());
            applyParameters(cameraParameters);
        }
    }
}
