/*
 * Interface for one live camera session, built for a chosen camera API by CameraSessionFactory. It
 * reports sizes, orientation, frame rate and capabilities, and takes resolution, fps, mirror, HDR,
 * zero-shutter-lag and picture settings. It also hands out the zoom, flash and focus/exposure
 * controllers. SessionListener carries lifecycle, failure and timing events back to the caller,
 * and FrameListener receives each delivered VideoFrame.
 */
package com.kwai.camerasdk.videoCapture;

import com.kwai.camerasdk.models.DaenerysCaptureStabilizationType;
import com.kwai.camerasdk.models.ErrorCode;
import com.kwai.camerasdk.utils.Resolution;
import com.kwai.camerasdk.video.VideoFrame;
import com.kwai.camerasdk.videoCapture.cameras.AFAEController;
import com.kwai.camerasdk.videoCapture.cameras.FlashController;
import com.kwai.camerasdk.videoCapture.cameras.ZoomController;

public interface CameraSession {

    /**
     * CameraSessionFactory calls this on a previous session whose class does not match the
     * requested API, before it builds the replacement.
     */
    void stop();

    /**
     * CameraStateHolder.onFailure uses this value. Both kinds reset the state to IdleState, but
     * only ERROR is forwarded to StateListener.onError.
     */
    enum FailureType {
        ERROR,
        DISCONNECTED
    }

    interface SessionListener {
        void onStarted();

        void onSessionReady(CameraSession session);

        void onFailure(FailureType failureType, ErrorCode errorCode, Exception e);

        void onFrameTimestamp(long timestamp);

        void onStats(long first, long second);
    }

    interface FrameListener {
        void onFrameAvailable(CameraSession session, VideoFrame frame);

        void onError(ErrorCode errorCode, int i);
    }

    void updateResolutionConfig(int width, int height, int fps);

    void setFrameDuration(long frameDuration);

    void setResolution(Resolution size);

    void setPictureCallback(CameraController.PictureCallback callback, boolean showPreview);

    void setMirror(boolean mirror);

    boolean isFpsSupported(int minFps, int maxFps);

    int getSensorOrientation();

    void setZeroShutterLag(boolean enabled);

    boolean isResolutionSupported(int width, int height);

    Resolution[] getPictureSizes();

    void setHdrEnabled(boolean enabled);

    Resolution[] getPreviewSizes();

    Resolution[] getRecordingSizes();

    ZoomController getCameraController();

    FlashController getFlashController();

    AFAEController getAfAeController();

    DaenerysCaptureStabilizationType getStabilizationType();

    Resolution getCameraCaptureSize();

    Resolution getPreviewSize();

    Resolution getPictureSize();

    float getFocalLength();

    float getHorizontalViewAngle();

    boolean isFrontCamera();

    boolean isPreviewing();

    boolean isCapturing();

    int getFrameRate();

    boolean isHdrSupported();
}
