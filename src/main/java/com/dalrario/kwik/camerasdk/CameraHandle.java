package com.dalrario.kwik.camerasdk;

import android.app.Activity;
import android.media.ExifInterface;

import com.dalrario.kwik.camerasdk.recorder.RecorderListener;
import com.kwai.camerasdk.models.Transform;
import com.kwai.camerasdk.videoCapture.CameraController;
import com.kwai.camerasdk.videoCapture.cameras.FlashController;
import com.kwai.video.kscamerakit.CameraKit;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A record screen's hold on the camera sdk's controller: its state and flash, the photos taken
 * through it and the listeners of the recording. Without a controller the camera is closed.
 */
public class CameraHandle {
    private final Activity activity;
    private final CameraController controller;
    private final String sessionId = UUID.randomUUID().toString();
    private final List<RecorderListener> frameListeners = new CopyOnWriteArrayList<>();
    private final List<CameraController.CaptureInfo> capturedPhotos = new ArrayList<>();

    /**
     * Hands the host's camera settings to the sdk, once per process.
     */
    public static void init(CameraConfig host) {
        CameraSdk.getInstance().setConfig(host);
    }

    public CameraHandle(Activity activity, CameraController controller) {
        this.activity = activity;
        this.controller = controller;
    }

    /**
     * The controller gives no preview transform, so the stats that need one are skipped.
     */
    public Transform getTransform() {
        return null;
    }

    public String getEncodeType() {
        return CameraKit.getInstance().getConfig().isHardwareEncodeEnabled() ? "hardware" : "software";
    }

    public boolean isFrontCamera() {
        return controller != null && controller.isFrontCamera();
    }

    public void addFrameListener(RecorderListener listener) {
        frameListeners.add(listener);
    }

    public boolean isCapturing() {
        return controller != null && controller.getState() == CameraController.CameraState.CapturingState;
    }

    /**
     * Each picture taken is kept and reported to the frame listeners as a finished frame.
     */
    public void capturePhoto() {
        if (controller == null) {
            return;
        }
        controller.takePicture(new CameraController.PictureCallback() {
            @Override
            public void onCaptureInfoReady(CameraController.CaptureInfo info) {
                int index;
                synchronized (capturedPhotos) {
                    capturedPhotos.add(info);
                    index = capturedPhotos.size() - 1;
                }
                for (RecorderListener listener : frameListeners) {
                    listener.onFinish(index, true, 1.0f, null);
                }
            }

            @Override
            public void onExifReady(ExifInterface exif) {
            }
        });
    }

    public boolean hasCapturedPhotos() {
        synchronized (capturedPhotos) {
            return !capturedPhotos.isEmpty();
        }
    }

    public String getSessionId() {
        return sessionId;
    }

    public FlashController.FlashMode[] getSupportedFlashModes() {
        return controller != null ? controller.getSupportedFlashModes() : new FlashController.FlashMode[0];
    }
}
