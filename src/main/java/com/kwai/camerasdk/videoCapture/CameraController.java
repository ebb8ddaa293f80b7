/*
 * Declares the abstract contract that concrete camera controllers implement: preview and still
 * capture, size, fps and resolution settings, HDR, white balance, stabilization and camera
 * switching. It adds frame dispatching from MediaFrameDispatcher and the focus/exposure, flash and
 * zoom interfaces. The nested types carry results back to callers. StateListener receives
 * CameraState changes, which CameraStateHolder drives. PictureCallback receives capture info and
 * EXIF for a picture, and InitTimeCallback receives initialization timing.
 */
package com.kwai.camerasdk.videoCapture;

import android.app.Activity;
import android.media.ExifInterface;

import com.kwai.camerasdk.sink.MediaFrameDispatcher;
import com.kwai.camerasdk.models.DaenerysCaptureConfig;
import com.kwai.camerasdk.models.ErrorCode;
import com.kwai.camerasdk.utils.Resolution;
import com.kwai.camerasdk.videoCapture.cameras.AFAEController;
import com.kwai.camerasdk.videoCapture.cameras.FlashController;
import com.kwai.camerasdk.videoCapture.cameras.ZoomController;

public abstract class CameraController extends MediaFrameDispatcher implements AFAEController, FlashController, ZoomController {

    public interface StateListener {
        /**
         * The new state comes first and the old state second. CameraStateHolder passes the same
         * state for both when notifyCurrentState re-announces the current state.
         */
        void onStateChanged(CameraController.CameraState newState, CameraController.CameraState oldState);

        /**
         * CameraStateHolder calls this only for FailureType.ERROR, after it has already moved to
         * IdleState. A DISCONNECTED failure shows up only as that state change.
         */
        void onError(ErrorCode errorCode, Exception exception);
    }

    public interface InitTimeCallback {
        void onInitTimeMeasured(long timeMs);

        void onInitTimeBreakdown(long open, long session);
    }

    public static class CaptureInfo {
        public boolean mirrored;
        public long timestamp;
    }

    public interface PictureCallback {
        void onCaptureInfoReady(CaptureInfo info);

        void onExifReady(ExifInterface exif);
    }

    public enum WhiteBalanceMode {
        Off,
        Auto,
        CloudyDaylight,
        Daylight,
        Fluorescent,
        Incandescent,
        Shade,
        Twilight,
        WarmFluorescent
    }

    /**
     * CameraStateHolder.setState checks which states may come before each state. Idle follows
     * Opening or Closing, and Opening follows Idle. Preview follows Opening, Recording or
     * Capturing. Recording and Capturing follow Preview, and Closing follows Preview, Recording or
     * Capturing. Any other move is logged but still applied.
     */
    public enum CameraState {
        IdleState,
        OpeningState,
        PreviewState,
        RecordingState,
        CapturingState,
        ClosingState
    }

    public abstract Resolution getCameraCaptureSize();

    public abstract Resolution getPreviewSize();

    public abstract void resumePreview();

    public abstract void takePicture(PictureCallback callback);

    public abstract float getHorizontalViewAngle();

    public abstract void stopPreview();

    public abstract void resumePreview(boolean restart);

    public abstract void takePicture(PictureCallback callback, boolean showPreview);

    public abstract void setAWBMode(WhiteBalanceMode mode);

    public abstract void dispose();

    public abstract void setZeroShutterLagIfSupportEnabled(boolean enabled);

    public abstract float getFocalLength();

    public abstract void setOnCameraInitTimeCallback(InitTimeCallback callback);

    public abstract boolean setLowLightStrategyEnabled(Activity activity, boolean enabled);

    public abstract void setDisableStabilization(boolean disable);

    public abstract void updateResolutionCaptureConfig(int width, int height, int fps);

    public abstract void updatePreviewResolution(Resolution size);

    public abstract void updateFps(int minFps, int maxFps);

    public abstract void setEnableHdr(boolean enable);

    public abstract boolean getEnableHdr();

    public abstract void updateDaenerysCaptureConfig(DaenerysCaptureConfig config);

    public abstract boolean isFrontCamera();

    public abstract CameraState getState();

    public abstract int getCameraOrientation();

    public abstract Resolution getPictureSize();

    public abstract Resolution[] getPictureSizes();

    public abstract Resolution[] getPreviewSizes();

    public abstract Resolution[] getRecordingSizes();

    public abstract DaenerysCaptureConfig getConfig();

    public abstract void switchCamera(boolean useFrontCamera);
}
