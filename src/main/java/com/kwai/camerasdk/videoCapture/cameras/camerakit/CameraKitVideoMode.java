/*
 * A CameraKitSession subclass whose constructor passes every argument straight to the parent. It
 * also offers a static check for whether the CameraKit library can be used on this device. That
 * check runs once per process and its result is cached in a static field.
 */
package com.kwai.camerasdk.videoCapture.cameras.camerakit;

import android.annotation.TargetApi;
import android.content.Context;

import com.huawei.camera.camerakit.CameraKit;
import com.kwai.camerasdk.log.Log;
import com.kwai.camerasdk.videoCapture.CameraSessionConfig;
import com.kwai.camerasdk.videoCapture.CameraSession;
import com.kwai.camerasdk.videoCapture.cameras.ResolutionRequest;

/**
 * @hide
 */
@TargetApi(28)
public class CameraKitVideoMode extends CameraKitSession {
    private static final String TAG = "CameraKitVideoMode";

    /**
     * Null means the check has not run yet. After the first call it holds the result for the rest
     * of the process.
     */
    private static Boolean cameraKitAvailable;

    public CameraKitVideoMode(CameraKitSession cameraKitSession, Context context, CameraSession.SessionListener sessionListener,
                              CameraSession.FrameListener frameListener,
                              ResolutionRequest resolutionRequest, CameraSessionConfig cameraConfig) {
        super(cameraKitSession, context, sessionListener, frameListener, resolutionRequest, cameraConfig);
    }

    public static boolean isCameraKitAvailable(Context context) {
        if (cameraKitAvailable != null) {
            return cameraKitAvailable;
        }

        boolean result = false;
        // Catching Throwable rather than Exception means errors such as a missing class, when the
        // library is not present, are caught and counted as unavailable instead of crashing.
        try {
            CameraKit kit = CameraKit.getInstance(context);
            if (kit != null) {
                result = true;
            }
        } catch (Throwable t) {
            Log.d(TAG, t + "");
        }

        // A failed check is cached too, so later calls never retry it.
        cameraKitAvailable = result;
        return cameraKitAvailable;
    }
}
