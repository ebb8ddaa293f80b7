/*
 * Builds the CameraSession for a requested camera API. kAndroidCamera2 yields a RecordSession,
 * kAndroidCameraKit yields a CameraKitVideoMode, and every other value yields a
 * Camera1RecordingSession. The previous session is handed to the new one only when it already has
 * the matching session class. Otherwise the previous session is stopped and the constructor
 * receives null in its place.
 */
package com.kwai.camerasdk.videoCapture;

import android.content.Context;

import com.kwai.camerasdk.models.CameraApiVersion;
import com.kwai.camerasdk.videoCapture.cameras.ResolutionRequest;
import com.kwai.camerasdk.videoCapture.cameras.camera1.Camera1RecordingSession;
import com.kwai.camerasdk.videoCapture.cameras.camera1.Camera1Session;
import com.kwai.camerasdk.videoCapture.cameras.camera2.Camera2Session;
import com.kwai.camerasdk.videoCapture.cameras.camera2.RecordSession;
import com.kwai.camerasdk.videoCapture.cameras.camerakit.CameraKitSession;
import com.kwai.camerasdk.videoCapture.cameras.camerakit.CameraKitVideoMode;

public final class CameraSessionFactory {
    // A previous session of another camera API is not reused; it is ended before the new one is built.
    public static CameraSession create(CameraApiVersion apiVersion, CameraSession cameraSession, Context context, CameraSession.SessionListener listener, CameraSession.FrameListener frameListener, ResolutionRequest resolutionRequest, CameraSessionConfig config) {
        // Example: passing a Camera1Session with kAndroidCamera2 fails the instanceof test, so
        // that session is stopped and createCamera2 receives null.
        switch (apiVersion) {
            case kAndroidCamera2:
                Camera2Session camera2Session = null;
                // instanceof is false for null, so a null previous session takes this branch, and
                // the inner null check keeps stop from being called on nothing.
                if (!(cameraSession instanceof Camera2Session)) {
                    if (cameraSession != null) {
                        cameraSession.stop();
                    }
                } else {
                    camera2Session = (Camera2Session) cameraSession;
                }
                return createCamera2(camera2Session, context, listener, frameListener, resolutionRequest, config);
            case kAndroidCameraKit: {
                CameraKitSession cameraKitSession = null;
                if (!(cameraSession instanceof CameraKitSession)) {
                    if (cameraSession != null) {
                        cameraSession.stop();
                    }
                } else {
                    cameraKitSession = (CameraKitSession) cameraSession;
                }
                return new CameraKitVideoMode(cameraKitSession, context, listener, frameListener, resolutionRequest, config);
            }
            // This branch covers every CameraApiVersion other than kAndroidCamera2 and
            // kAndroidCameraKit.
            default: {
                Camera1Session camera1Session = null;
                if (!(cameraSession instanceof Camera1Session)) {
                    if (cameraSession != null) {
                        cameraSession.stop();
                    }
                } else {
                    camera1Session = (Camera1Session) cameraSession;
                }
                return new Camera1RecordingSession(camera1Session, context, listener, frameListener, resolutionRequest, config);
            }
        }
    }

    /**
     * Camera2 construction always yields a RecordSession, returned through its Camera2Session type
     * and then as a plain CameraSession from create.
     */
    private static Camera2Session createCamera2(Camera2Session cameraSession,
                                                Context context, CameraSession.SessionListener listener, CameraSession.FrameListener frameListener,
                                                ResolutionRequest resolutionRequest, CameraSessionConfig config) {
        return new RecordSession(cameraSession, context, listener,
                frameListener, resolutionRequest, config);
    }
}
