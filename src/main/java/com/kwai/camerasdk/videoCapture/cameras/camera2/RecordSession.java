/*
 * A Camera2Session whose only change is how the capture request builder is created. Configs for
 * the record stream get TEMPLATE_RECORD, and every other stream type gets TEMPLATE_PREVIEW. All
 * camera-access, argument, state and security failures are rethrown as
 * CreateCaptureRequestFailedException.
 */
package com.kwai.camerasdk.videoCapture.cameras.camera2;

import android.annotation.TargetApi;
import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CaptureRequest;
import android.os.Build;
import android.view.Surface;

import com.kwai.camerasdk.KSCameraSDKException;
import com.kwai.camerasdk.models.CameraStreamType;
import com.kwai.camerasdk.videoCapture.CameraSessionConfig;
import com.kwai.camerasdk.videoCapture.CameraSession;
import com.kwai.camerasdk.videoCapture.cameras.ResolutionRequest;

import java.util.List;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class RecordSession extends Camera2Session {

    public RecordSession(Camera2Session session,
                        Context context,
                        CameraSession.SessionListener listener,
                        CameraSession.FrameListener frameListener,
                        ResolutionRequest resolutionRequest,
                        CameraSessionConfig cameraConfig) {
        super(session, context, listener, frameListener, resolutionRequest, cameraConfig);
    }

    @Override
    protected CaptureRequest.Builder createCaptureRequest(CameraDevice cameraDevice, List<Surface> list) {
        CaptureRequest.Builder builder;
        try {
            // The template is chosen only from the config's stream type, so only
            // kCameraRecordStream selects the recording template.
            builder = cameraDevice.createCaptureRequest(
                cameraConfig.streamType == CameraStreamType.kCameraRecordStream ? CameraDevice.TEMPLATE_RECORD : CameraDevice.TEMPLATE_PREVIEW);

        } catch (CameraAccessException e) {
            e.printStackTrace();
            // Every caught type is handled the same way: the stack trace is printed and the
            // message is passed into an unchecked SDK exception, so callers receive one exception
            // type.
            throw new KSCameraSDKException.CreateCaptureRequestFailedException(e.getMessage());
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            throw new KSCameraSDKException.CreateCaptureRequestFailedException(e.getMessage());
        } catch (IllegalStateException e) {
            e.printStackTrace();
            throw new KSCameraSDKException.CreateCaptureRequestFailedException(e.getMessage());
        } catch (SecurityException e) {
            e.printStackTrace();
            throw new KSCameraSDKException.CreateCaptureRequestFailedException(e.getMessage());
        }
        // No target surfaces are added here.
        return builder;
    }
}
