/*
 * Runs one camera session at a time, with the work done on a dedicated camera thread. Public calls
 * post work to that thread, which opens sessions through CameraSessionFactory, closes them, and
 * passes settings to the current session's AF/AE, zoom and flash controllers. Session results come
 * back through ControllerSessionCallback. It installs the session, copies its sizes and
 * capabilities into fields, and moves the CameraStateHolder into preview. A close asked for while
 * a session is still opening is deferred through waitForCloseSession until the session is ready.
 * Frames from the current session are queued under a lock and drained on a second thread into
 * publishMediaFrame, while statistics go to a weakly held StatsHolder.
 */
package com.kwai.camerasdk.videoCapture;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Keep;
import androidx.core.app.ActivityCompat;

import com.kwai.camerasdk.Daenerys;
import com.kwai.camerasdk.DaenerysConfigBuilder;
import com.kwai.camerasdk.KSCameraSDKException;
import com.kwai.camerasdk.log.Log;
import com.kwai.camerasdk.mediarecorder.RecordStatsListener;
import com.kwai.camerasdk.models.CameraApiVersion;
import com.kwai.camerasdk.models.CameraCapability;
import com.kwai.camerasdk.models.DaenerysCaptureConfig;
import com.kwai.camerasdk.models.DaenerysCaptureStabilizationMode;
import com.kwai.camerasdk.models.DisplayLayout;
import com.kwai.camerasdk.models.ErrorCode;
import com.kwai.camerasdk.models.StatusReport;
import com.kwai.camerasdk.stats.StatsHolder;
import com.kwai.camerasdk.utils.Resolution;
import com.kwai.camerasdk.utils.RetryStartPreviewHelper;
import com.kwai.camerasdk.video.VideoFrame;
import com.kwai.camerasdk.videoCapture.cameras.AFAEController;
import com.kwai.camerasdk.videoCapture.cameras.CameraUtils;
import com.kwai.camerasdk.videoCapture.cameras.FlashController;
import com.kwai.camerasdk.videoCapture.cameras.ResolutionRequest;
import com.kwai.camerasdk.videoCapture.cameras.ZoomController;
import com.kwai.camerasdk.videoCapture.cameras.camera1.Camera1Session;
import com.kwai.camerasdk.videoCapture.cameras.camera2.Camera2Session;
import com.kwai.camerasdk.videoCapture.cameras.camera2.vendor.CompatibleHelper;
import com.kwai.camerasdk.videoCapture.cameras.camerakit.CameraKitVideoMode;
import com.kwai.camerasdk.videoCapture.quirks.DeviceListHolder;
import com.kwai.camerasdk.videoCapture.quirks.DeviceQuirkChecker;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

@Keep
public class CameraControllerImpl extends CameraController implements RecordStatsListener {
    private static final String TAG = "CameraControllerImpl";
    /**
     * Lower bound for the adapted frame rate. setAdaptedCameraFps ignores requests when targetFps
     * is below it and raises smaller rates to it. Example: with a range of 10..30, a request for
     * 15 gives max(15, 20) = 20.
     */
    private static final int FPS_MIN_THRESHOLD = 20;
    private final Context context;
    /**
     * Handler for the "CameraThread" looper. Most methods post their work here, so opening,
     * closing and setting changes run one after another on that thread.
     */
    private final Handler cameraThreadHandler;

    /**
     * Handle returned by nativeCreateCameraController and passed to the native calls;
     * disposeInternal destroys it and sets it to 0.
     */
    private long nativeCameraController;

    /**
     * Process-wide cache filled by getNumberOfCameras. Zero means not yet queried, so a device
     * that reports zero cameras is queried again on every call.
     */
    private static int sCameraNumbers = 0;

    /**
     * Each flag is true only when the config asks for it and the resolved API is Camera1.
     * isRecordingHintEnabled picks the flag for the current facing.
     */
    private boolean recordingHintEnabledForFrontCamera;
    private boolean recordingHintEnabledForBackCamera;

    /**
     * These fields are copied from the session in reset() and resetSize(). They keep their last
     * values after a session closes, until the next session becomes ready.
     */
    private int cameraOrientation;
    private boolean isPictureHdrSupported;
    private boolean isPreviewHdrSupported;
    private Resolution[] previewSizes;
    private Resolution[] recordingSizes;
    private Resolution[] pictureSizes;
    private Resolution previewCropSize;
    private Resolution cameraCaptureSize;
    private Resolution pictureCropSize;
    private int maxPreviewFps;
    private float horizontalViewAngle;
    private float focalLength;

    /**
     * The requested frame-rate range. adaptedFrameRate starts at targetFps and can be lowered by
     * setAdaptedCameraFps; openCameraSession resets it to targetFps.
     */
    private int targetMinFps;
    private int targetFps;
    private int adaptedFrameRate = 30;
    private boolean useFrontCamera;

    private DaenerysCaptureConfig config;
    private ResolutionRequest resolutionRequest;
    private CameraSession currentSession = null;

    private boolean enableHdr = false;

    private boolean disableStabilization = false;

    private CameraStateHolder stateHolder;
    /**
     * Set on the camera thread by dispose. When set, the session-ready and failure callbacks
     * finish by calling disposeInternal.
     */
    private volatile boolean disposed;
    /**
     * Set when a close is asked for while a session is opening. onSessionReady performs the close
     * right after preview starts; startPreviewImpl clears the flag if preview is asked for again
     * while still opening.
     */
    private volatile boolean waitForCloseSession;

    private boolean enableFaceDetectAutoExposure = false;
    private CameraApiVersion cameraApiVersion;
    private RetryStartPreviewHelper mRetryStartPreviewHelper;
    /**
     * Captured in the constructor, before any session exists, so getAECompensation returns 0f
     * there. resetAECompensationFromNative therefore restores 0.
     */
    private float defaultAECompensation;
    private boolean zeroShutterLagIfSupportEnabled;

    /**
     * Window brightness captured by the first setLowLightStrategyEnabled call, and restored when
     * the strategy is turned off.
     */
    private float defaultScreenBrightness;

    private Activity currentActivity = null;

    /**
     * Starts as a WeakReference to null, so stats.get() yields null instead of failing before
     * setStats is called.
     */
    private WeakReference<StatsHolder> stats;

    private CameraController.InitTimeCallback onCameraInitTimeCallback;

    /**
     * frameHandler runs on "CameraFrameThread". frameList is shared between the camera callback
     * and that thread, and is only touched while holding frameHandlerLock.
     */
    private Handler frameHandler = null;
    private Lock frameHandlerLock = new ReentrantLock();
    private LinkedList<VideoFrame> frameList = new LinkedList<VideoFrame>();

    private final static String[] VIDEO_PERMISSIONS = {
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO
    };

    private final static boolean SYNC_OPEN_CLOSE_CAMERA = false;

    /**
     * Receives frames and errors from sessions. Frames are queued and handed to the frame thread,
     * so publishing never runs inside the camera callback.
     */
    private CameraSession.FrameListener dataListener = new CameraSession.FrameListener() {
        @Override
        public void onFrameAvailable(CameraSession session, VideoFrame frame) {
            // Frames from a session that is no longer current are dropped, for example after
            // switchCamera has replaced it.
            if (session != currentSession) {
                Log.d(TAG, "on byte buffer frame from another session.");
                return;
            }
            frameHandlerLock.lock();
            frameList.add(frame);
            // Keep only the newest droppable frame in the queue.
            VideoFrame lastFrame = null;
            // Example: a queue of A (droppable), B (not droppable) and C (droppable). The first
            // loop picks C, and the second loop removes A, leaving B then C in order.
            for (VideoFrame f : frameList) {
                if (f.canDrop()) {
                    lastFrame = f;
                }
            }
            Iterator<VideoFrame> iterator = frameList.iterator();
            while (iterator.hasNext()) {
                VideoFrame f = iterator.next();
                if (f.canDrop() && f != lastFrame) {
                    iterator.remove();
                }
            }
            frameHandlerLock.unlock();
            // One runnable is posted per incoming frame, and each one takes at most the oldest
            // frame. Because pruning removes frames, later runnables can find the queue empty and
            // do nothing. Publishing happens after unlocking, so a slow publish never blocks the
            // camera callback.
            frameHandler.post(new Runnable() {
                @Override
                public void run() {
                    VideoFrame curFrame = null;
                    frameHandlerLock.lock();
                    if (!frameList.isEmpty()) {
                        curFrame = frameList.removeFirst();
                    }
                    frameHandlerLock.unlock();
                    if (curFrame != null) {
                        publishMediaFrame(curFrame);
                    }
                }
            });
        }

        @Override
        public void onError(ErrorCode errorCode, int extra) {
            // Session errors are reported only while a StatsHolder is still reachable.
            if (stats == null) {
                return;
            }
            final StatsHolder stat = stats.get();
            if (stat != null) {
                stat.reportCameraFunctionFailed(errorCode, extra);
            }
        }
    };

    /**
     * Starts the frame and camera threads, then wires the retry helper and the state holder, then
     * applies the config. The camera handler must exist before RetryStartPreviewHelper receives
     * it. The native controller must exist before initWithDaenerysCaptureConfig passes it to
     * nativeUpdateTargetFps.
     */
    public CameraControllerImpl(Context context, DaenerysCaptureConfig config, final CameraController.StateListener stateListener) {
        this.context = context;

        HandlerThread frameHandlerThread = new HandlerThread("CameraFrameThread");
        frameHandlerThread.start();
        this.frameHandler = new Handler(frameHandlerThread.getLooper());

        HandlerThread cameraThread = new HandlerThread("CameraThread");
        cameraThread.start();
        this.cameraThreadHandler = new Handler(cameraThread.getLooper());
        this.cameraThreadHandler.post(new Runnable() {
           @Override
           public void run() {
               // setThreadPriority applies to the calling thread, which is why this is posted to
               // run on the camera thread itself.
               Process.setThreadPriority(1);
           }
        });

        // Retries of preview start go through startPreviewImpl. When the helper gives up, it
        // records the open failure in the stats and forwards the error to the caller's listener.
        this.mRetryStartPreviewHelper = new RetryStartPreviewHelper(new RetryStartPreviewHelper.RetryCallback() {
            @Override
            public void startPreview() {
                startPreviewImpl();
            }

            @Override
            public void onError(ErrorCode errorCode, Exception e) {
                StatsHolder stat = stats.get();
                if (stat != null) {
                    stat.onOpenCameraFailed(errorCode.getNumber());
                }
                if (stateListener != null) {
                    stateListener.onError(errorCode, e);
                }
            }
        }, cameraThreadHandler);

        stats = new WeakReference<>(null);
        this.nativeCameraController = nativeCreateCameraController();
        // State-change events go straight to the caller's listener. Errors go to the retry helper
        // instead, which decides between retrying and the onError path above.
        this.stateHolder = new CameraStateHolder(new CameraController.StateListener() {

            @Override
            public void onStateChanged(CameraState oldState, CameraState newState) {
                if (stateListener != null) {
                    stateListener.onStateChanged(oldState, newState);
                }
            }

            @Override
            public void onError(ErrorCode errorCode, Exception exception) {
                CameraControllerImpl.this.mRetryStartPreviewHelper.notifyError(errorCode, exception);
            }
        });
        this.initWithDaenerysCaptureConfig(config);
        this.defaultAECompensation = getAECompensation();
    }

    private native long nativeCreateCameraController();
    private native void nativeDestroyCameraController(long controller);
    private native void nativeUpdateTargetFps(long controller, int fps);

    /**
     * Applies the given capture config, falling back to the default preview size when width or height is zero.
     */
    public void initWithDaenerysCaptureConfig(DaenerysCaptureConfig captureConfig) {
        config = DaenerysCaptureConfig.newBuilder(captureConfig).build();
        if (config.getPreviewWidth() == 0 || config.getPreviewHeight() == 0) {
            DaenerysCaptureConfig defaultCaptureConfig = DaenerysConfigBuilder.defaultCaptureConfigBuilder().build();
            config = config.toBuilder()
                    .setPreviewWidth(defaultCaptureConfig.getPreviewWidth())
                    .setPreviewHeight(defaultCaptureConfig.getPreviewHeight())
                    .build();
        }
        useFrontCamera = config.getUseFrontCamera();
        // The front camera is forced off when the device reports fewer than two cameras.
        if (Daenerys.getCameraCount(this.context) < 2) {
            useFrontCamera = false;
        }

        // The preferred size comes from the preferred width and height. The alternative size comes
        // from the preview size, which may already have been replaced by the default above.
        // keepAspect is always set to true here.
        resolutionRequest = new ResolutionRequest();
        resolutionRequest.preferredSize = new Resolution(config.getPreferredWidth(), config.getPreferredHeight());
        resolutionRequest.alternativeSize = new Resolution(config.getPreviewWidth(), config.getPreviewHeight());
        resolutionRequest.maxWidth = config.getMaxWidth();
        resolutionRequest.maxHeight = config.getMaxHeight();
        resolutionRequest.keepAspect = true;
        resolutionRequest.targetSize = new Resolution(config.getTargetWidth(), config.getTargetHeight());
        nativeUpdateTargetFps(nativeCameraController, config.getTargetFps());

        // The API version is resolved before the recording-hint flags, because both flags depend
        // on it being Camera1.
        this.cameraApiVersion = initCameraApiVersion();
        this.enableFaceDetectAutoExposure = config.getEnableFaceDetectAutoExposure();
        this.recordingHintEnabledForFrontCamera =
                config.getRecordingHintEnabledForFrontCamera() && cameraApiVersion == CameraApiVersion.kAndroidCamera1;
        this.recordingHintEnabledForBackCamera =
                config.getRecordingHintEnabledForBackCamera() && cameraApiVersion == CameraApiVersion.kAndroidCamera1;

        this.targetMinFps = config.getTargetMinFps();
        this.targetFps = config.getTargetFps();
        this.adaptedFrameRate = config.getTargetFps();
        this.enableHdr = config.getEnableHdr();
        this.zeroShutterLagIfSupportEnabled = config.getZeroShutterLagIfSupportEnabled();

        // disableSetAdaptedCameraFps is static and is only ever switched on: by this config flag,
        // by the device list, or by a failed adaptation. Once true, later configs cannot clear it
        // for the process.
        if (!disableSetAdaptedCameraFps) {
            disableSetAdaptedCameraFps = config.getDisableSetAdaptedCameraFps() ||
                    DeviceQuirkChecker.isDeviceListed(DeviceListHolder.deviceList);
        }
        Log.i(TAG, "videoStabilizationMode = " + getStabilizationMode());
    }

    @Override
    public void updateDaenerysCaptureConfig(final DaenerysCaptureConfig captureConfig) {
        Log.i(TAG, "updateDaenerysCaptureConfig");
        cameraThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!stateHolder.isIdle()) {
                    Log.e(TAG, "updateDaenerysCaptureConfig stateHolder is not Idle");
                    return;
                }
                initWithDaenerysCaptureConfig(captureConfig);
            }
        });
    }

    /**
     * The reference is stored at once on the caller's thread, while pushing the current camera
     * status is posted to the camera thread.
     */
    public void setStats(final StatsHolder stats) {
        this.stats = new WeakReference<>(stats);
        cameraThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                updateStatsCameraStatus();
            }
        });
    }

    /**
     * Pushes facing, API version, recording hint and the effective HDR flag to the stats, and
     * additionally marks preview started when a session is open or opening.
     */
    private void updateStatsCameraStatus() {
        final StatsHolder stat = stats.get();
        if (stat != null) {
            stat.switchCamera(useFrontCamera);
            stat.setCameraApiVersion(cameraApiVersion.getNumber());
            stat.setRecordingHint(isRecordingHintEnabled());
            stat.setEnableHdr(getEnableHdr());
            if (this.stateHolder.isIdle() || this.stateHolder.isClosing()) { //没有打开的Session. 直接return
                return;
            }
            stat.startPreview();
        }
    }

    /**
     * Does nothing until a session exists and has reported preview sizes. The sizes are sent as
     * strings, together with the API version and the HDR and frame-rate fields from reset().
     */
    private void reportCameraCapability() {
        if (previewSizes == null || previewSizes.length == 0 || currentSession == null) {
            return;
        }
        StatsHolder stat = stats.get();
        if (stat != null) {
            List<String> previewSizeList = new ArrayList<>();
            for (int i = 0; i < previewSizes.length; ++i) {
                previewSizeList.add(previewSizes[i].toString());
            }
            CameraCapability capability = CameraCapability.newBuilder()
                    .setCameraApiVersion(cameraApiVersion.getNumber())
                    .setHdrSupported(currentSession.isHdrSupported())
                    .addAllPreviewSizes(previewSizeList)
                    .setMaxPreviewFps(maxPreviewFps)
                    .setPictureHdrSupported(isPictureHdrSupported)
                    .setPreviewHdrSupported(isPreviewHdrSupported)
                    .build();
            stat.reportCameraCapability(capability);
        }
    }

    /**
     * A CameraKit request falls back to Auto when CameraKit is unavailable, and Auto is then
     * resolved by CameraUtils.detectCameraApiVersion. Example: CameraKit requested on a device
     * without it becomes Auto, then the detected version.
     */
    private CameraApiVersion initCameraApiVersion() {
        CameraApiVersion apiVersion = config.getCameraApiVersion();
        if (apiVersion == CameraApiVersion.kAndroidCameraKit) {
            if (!CameraKitVideoMode.isCameraKitAvailable(context)) {
                apiVersion = CameraApiVersion.kAndroidCameraAuto;
            }
        }

        if (apiVersion == CameraApiVersion.kAndroidCameraAuto) {
            apiVersion = CameraUtils.detectCameraApiVersion(context);
        }
        Log.i(TAG, "initCameraApiVersion apiVersion = " + apiVersion);
        return apiVersion;
    }

    /**
     * Called from onSessionReady and onStarted. It re-applies the AF/AE auto mode (as posted work)
     * and reports the session's stabilization type.
     */
    private void initCameraParametersAfterCameraOpened() {
        this.setAFAEAutoMode(enableFaceDetectAutoExposure);
        Log.i(TAG, "initCameraParametersAfterCameraOpened getVideoStabilizationType = " + currentSession.getStabilizationType());
        StatsHolder stat = stats.get();
        if (stat != null) {
            stat.setVideoStabilizationType(currentSession.getStabilizationType());
        }
    }

    @Override
    public CameraState getState() {
        return this.stateHolder.getState();
    }

    /**
     * True only after the state holder has been in preview for longer than time milliseconds.
     * Example: preview entered 500 ms ago gives true for 300 and false for 1000.
     */
    public boolean isPreview(long time) {
        return this.stateHolder.isPreview() && (System.currentTimeMillis() - this.stateHolder.getStateTimestamp() > time);
    }

    /**
     * Stores the new range without reopening the session, so the range takes effect at the next
     * openCameraSession. A live session is only checked, and an unsupported range is reported as a
     * failure.
     */
    @Override
    public void updateFps(final int minFps, final int fps) {
        cameraThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                targetMinFps = minFps;
                targetFps = fps;
                adaptedFrameRate = fps;
                if (currentSession != null && stateHolder.isActive() &&
                        !currentSession.isFpsSupported(minFps, fps)) {
                    Log.e(TAG, "updateFps error");
                    StatsHolder stat = stats.get();
                    if (stat != null) {
                        stat.reportCameraFunctionFailed(ErrorCode.CAMERA_SET_ADAPTED_CAMERA_FPS_FAILED, fps);
                    }
                }
            }
        });
    }

    private static volatile boolean disableSetAdaptedCameraFps = false;
    /**
     * Returns immediately once adaptation has been disabled for the process.
     */
    public void setAdaptedCameraFps(final int fps) {
        if (disableSetAdaptedCameraFps) {
            return;
        }
        cameraThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                // Requests outside [targetMinFps, targetFps] are ignored, as are all requests when
                // targetFps is below the threshold.
                if (fps < targetMinFps || fps > targetFps || targetFps < FPS_MIN_THRESHOLD) {
                    return;
                }
                // Skips the work when the clamped rate equals the current adapted rate.
                if (adaptedFrameRate == Math.max(fps, FPS_MIN_THRESHOLD)) {
                    return;
                }
                adaptedFrameRate = Math.max(fps, FPS_MIN_THRESHOLD);
                // If an active session rejects the check, adaptation is switched off for the rest
                // of the process and the failure is reported with the requested fps.
                if (currentSession != null && stateHolder.isActive() &&
                        !currentSession.isResolutionSupported(config.getTargetMinFps(), adaptedFrameRate)) {
                    disableSetAdaptedCameraFps = true;
                    Log.e(TAG, "setAdaptedCameraFps error");
                    StatsHolder stat = stats.get();
                    if (stat != null) {
                        stat.reportCameraFunctionFailed(ErrorCode.CAMERA_SET_ADAPTED_CAMERA_FPS_FAILED, fps);
                    }
                }
            }
        });
    }

    @Override
    public void resumePreview() {
        Log.i(TAG, "resumePreview");
        cameraThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                if (disposed) {
                    return;
                }
                if (currentSession != null && stateHolder.isActive()) {
                    return;
                }
                mRetryStartPreviewHelper.startPreviewWithRetry();
            }
        });
    }

    /**
     * Always posts, even on the camera thread. From idle it opens a session. While opening it
     * cancels a pending deferred close. Any other state is left unchanged.
     */
    public void startPreviewImpl() {
        Log.i(TAG, "startPreviewImpl");
        cameraThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, "startPreviewImpl in cameraThreadHandler");
                if (stateHolder.isIdle()) {
                    updateStatsCameraStatus();
                    StatsHolder stat = stats.get();
                    if (stat != null) {
                        stat.startPreview();
                    }
                    openCameraSession();
                } else if (stateHolder.isOpening()) {
                    waitForCloseSession = false;
                    Log.d(TAG, "waitForCloseSession = " + waitForCloseSession);
                } else {
                    Log.w(TAG, "Invalid camera state change.");
                }
            }
        });
    }

    @Override
    public void resumePreview(final boolean useFrontCamera) {
        Log.i(TAG, "resumePreview useFrontCamera = " + useFrontCamera);
        cameraThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                if (currentSession != null && stateHolder.isActive()) {
                   return;
                }
                CameraControllerImpl.this.useFrontCamera = useFrontCamera;
                mRetryStartPreviewHelper.startPreviewWithRetry();
            }
        });
    }

    /**
     * Pending retries are cancelled first, so a retry cannot reopen the camera after the stop. An
     * idle state needs no close.
     */
    @Override
    public void stopPreview() {
        Log.i(TAG, "stopPreview");
        cameraThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                mRetryStartPreviewHelper.cancel();
                Log.i(TAG, "stop preview. in cameraThreadHandler");
                if (stateHolder.isIdle()) {
                    return;
                }
                StatsHolder stat = stats.get();
                if (stat != null) {
                    stat.stopPreview();
                }
                closeCameraSession();
            }
        });
    }

    @Override
    public boolean onStartRecordingVideo() {
        if (this.stateHolder.isNotPreview()) {
            Log.w(TAG, "Invalid state change.");
            return false;
        }
        this.stateHolder.markRecording();
        return true;
    }

    @Override
    public void onStopRecordingVideo() {
        if (!this.stateHolder.isRecording()) {
            Log.w(TAG, "Invalid state change.");
            return;
        }
        this.stateHolder.onCaptureFinished();
    }

    /**
     * True only while previewing or recording.
     */
    @Override
    public boolean onStartCapturePreview() {
        if (!this.stateHolder.isPreview() && !this.stateHolder.isRecording()) {
            return false;
        }
        return true;
    }

    @Override
    public void onStopCapturePreview() {
        return;
    }

    @Override
    public void takePicture(final PictureCallback callback) {
        takePicture(callback, false);
    }

    /**
     * Hands the callback to an active session, then updates the state holder and notifies
     * listeners. Calls without an active session are silently dropped.
     */
    @Override
    public void takePicture(final PictureCallback callback, final boolean mute) {
        Log.i(TAG, "takePicture, mute : " + mute);
        cameraThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                if (currentSession == null || !stateHolder.isActive()) {
                    return;
                }
                currentSession.setPictureCallback(callback, mute);
                stateHolder.onRecordingStopped();
                stateHolder.notifyCurrentState();
            }
        });
    }

    /**
     * Passes the timestamp to the session's setFrameDuration when a session exists.
     */
    public void markNextFrameToCapture(final long timestamp) {
        cameraThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                if (currentSession != null) {
                    currentSession.setFrameDuration(timestamp);
                }
            }
        });
    }

    /**
     * The session receives the effective value from getEnableHdr, not the raw flag.
     */
    @Override
    public void setEnableHdr(final boolean enableHdr) {
        cameraThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                CameraControllerImpl.this.enableHdr = enableHdr;
                if (currentSession != null) {
                    currentSession.setHdrEnabled(getEnableHdr());
                }
            }
        });
    }

    /**
     * HDR counts as enabled only for the front camera under CameraKit. Example: enableHdr true
     * with the back camera gives false.
     */
    @Override
    public boolean getEnableHdr() {
        return enableHdr && useFrontCamera && cameraApiVersion == CameraApiVersion.kAndroidCameraKit;
    }

    @Override
    public int getCameraOrientation() {
        return this.cameraOrientation;
    }

    /**
     * The camera count is checked on the caller's thread. On the camera thread, the switch is
     * refused while idle, opening or closing. The current session is passed to
     * CameraSessionFactory.create along with the new facing.
     */
    @Override
    public void switchCamera(final boolean useFront) {
        Log.i(TAG, "switchCamera start");
        int cameraCount = getNumberOfCameras(context);
        if (cameraCount <= 1) {
            Log.w(TAG, "This device only has one camera!");
            return;
        }
        cameraThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                if (stateHolder.isIdle() || stateHolder.isClosing() || stateHolder.isOpening()) {
                    Log.w(TAG, "Invalid state to call switch camera. state: " + stateHolder.getState());
                    return;
                }
                if (useFrontCamera == useFront) {
                    return;
                }

                useFrontCamera = useFront;
                updateStatsCameraStatus();
                openCameraSession();
                Log.i(TAG, "switchCamera end");
            }
        });
    }


    @Override
    public void setAWBMode(WhiteBalanceMode mode) {
        Log.w(TAG, "setAWBMode API is not implemented yet");
    }

    @Override
    public AFAEController.AFAEMode getAFAEMode() {
        // This and the getters below read currentSession on the caller's thread and return fixed
        // defaults when no session exists.
        return currentSession != null ? currentSession.getAfAeController().getAFAEMode() : AFAEController.AFAEMode.Auto;
    }

    /**
     * The flag is stored at once for later sessions. Face-detect auto exposure is requested only
     * for the front camera, so with the back camera the session gets false.
     */
    @Override
    public void setAFAEAutoMode(final boolean enableFaceDetectAutoExposure) {
        this.enableFaceDetectAutoExposure = enableFaceDetectAutoExposure;
        cameraThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                if (currentSession != null && stateHolder.isActive()) {
                    currentSession.getAfAeController()
                            .setAFAEAutoMode(CameraControllerImpl.this.enableFaceDetectAutoExposure && isFrontCamera());
                    stateHolder.notifyCurrentState();
                }
            }
        });
    }

    @Override
    public void setAFAETapMode() {
        cameraThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                if (currentSession != null && stateHolder.isActive()) {
                    currentSession.getAfAeController().setAFAETapMode();
                    stateHolder.notifyCurrentState();
                }
            }
        });
    }

    @Override
    public void setAFAEMeteringRegions(final Rect[] afRegions,
                                       final int[] afRegionScores,
                                       final int previewWidth,
                                       final int previewHeight,
                                       final DisplayLayout layout) {
        cameraThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                if (currentSession == null || !stateHolder.isActive()) {
                    return;
                }
                currentSession.getAfAeController().setAFAEMeteringRegions(
                        afRegions, afRegionScores, previewWidth, previewHeight, layout);
                stateHolder.notifyCurrentState();
            }
        });
    }

    @Override
    public void setAECompensation(final float compensation) {
        cameraThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                if (currentSession == null || !stateHolder.isActive()) {
                    return;
                }
                currentSession.getAfAeController().setAECompensation(compensation);
                stateHolder.notifyCurrentState();
            }
        });
    }

    /**
     * Entry points used from native code; they post exactly like setAECompensation.
     */
    public void setAECompensationFromNative(float compensation) {
        setAECompensation(compensation);
    }

    public void resetAECompensationFromNative() {
        setAECompensation(defaultAECompensation);
    }

    @Override
    public float getAECompensation() {
        return currentSession != null ? currentSession.getAfAeController().getAECompensation() : 0f;
    }

    @Override
    public int getMaxAECompensation() {
        return currentSession != null ? currentSession.getAfAeController().getMaxAECompensation() : 0;
    }

    @Override
    public int getMinAECompensation() {
        return  currentSession != null ? currentSession.getAfAeController().getMinAECompensation() : 0;
    }

    @Override
    public float getExposureValueStep() {
        return currentSession != null ? currentSession.getAfAeController().getExposureValueStep() : 0f;
    }

    /**
     * The sizes below are cached by resetSize from the last ready session. They are null before
     * the first session becomes ready.
     */
    @Override
    public Resolution getCameraCaptureSize() {
        return cameraCaptureSize;
    }

    @Override
    public Resolution getPreviewSize() {
        return previewCropSize;
    }

    @Override
    public Resolution getPictureSize() {
        return pictureCropSize;
    }

    @Override
    public Resolution[] getPreviewSizes() {
        return previewSizes;
    }

    @Override
    public Resolution[] getRecordingSizes() {
        return recordingSizes;
    }

    @Override
    public Resolution[] getPictureSizes() {
        return pictureSizes;
    }

    @Override
    public boolean isZoomSupported() {
        return currentSession != null && currentSession.getCameraController().isZoomSupported();
    }

    @Override
    public int getMaxZoomSteps() {
        return currentSession != null ? currentSession.getCameraController().getMaxZoomSteps() : 0;
    }

    @Override
    public float getMaxZoom() {
        return currentSession != null ? currentSession.getCameraController().getMaxZoom() : 1.0f;
    }

    @Override
    public float getZoom() {
        return currentSession != null ? currentSession.getCameraController().getZoom() : 1.0f;
    }

    /**
     * Both zoom overloads are forwarded to the session's zoom controller and apply only while a
     * session is active.
     */
    @Override
    public void setZoom(final float zoom) {
        cameraThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                if (currentSession == null || !stateHolder.isActive()) {
                    return;
                }
                currentSession.getCameraController().setZoom(zoom);
                stateHolder.notifyCurrentState();
            }
        });
    }

    @Override
    public void setZoom(final int zoom) {
        cameraThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                if (currentSession == null || !stateHolder.isActive()) {
                    return;
                }
                currentSession.getCameraController().setZoom(zoom);
                stateHolder.notifyCurrentState();
            }
        });
    }

    /**
     * Applied only if a session exists at call time; the listener is not stored in this class.
     */
    @Override
    public void setOnZoomListener(final ZoomController.OnZoomListener onZoomListener) {
        if (currentSession != null) {
            currentSession.getCameraController().setOnZoomListener(onZoomListener);
        }
    }

    @Override
    public FlashController.FlashMode[] getSupportedFlashModes() {
        // Returns an empty array, not null, when no session exists.
        return currentSession != null ? currentSession.getFlashController().getSupportedFlashModes() : new FlashController.FlashMode[0];
    }

    @Override
    public void setFlashMode(final FlashController.FlashMode flashMode) {
        cameraThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                if (currentSession == null || !stateHolder.isActive()) {
                    return;
                }
                currentSession.getFlashController().setFlashMode(flashMode);
                stateHolder.notifyCurrentState();
            }
        });
    }

    @Override
    public FlashController.FlashMode getFlashMode() {
        return currentSession != null ? currentSession.getFlashController().getFlashMode() : FlashController.FlashMode.FLASH_MODE_OFF;
    }

    @Override
    public DaenerysCaptureConfig getConfig() {
        // The stored config is returned with the live facing substituted, because switchCamera and
        // resumePreview change useFrontCamera without rebuilding config.
        return config.toBuilder().setUseFrontCamera(useFrontCamera).build();
    }

    @Override
    public void dispose() {
        Log.i(TAG, "disposing");
        executeOnCameraThread(new Runnable() {
            @Override
            public void run() {
                disposed = true;

                if (stateHolder.isOpening()) {
                    Log.i(TAG, "Current stateHolder state: " + stateHolder.getState());
                    closeCameraSession();
                } else {
                    disposeInternal();
                }
            }
        });
    }

    /**
     * Called from the camera thread, so both tasks run inline in order. The first closes any
     * session and destroys the native handle. The second quits both loopers, which also discards
     * their pending messages, and then empties the frame queue.
     */
    private void disposeInternal() {
        Log.i(TAG, "DisposeInternal");
        executeOnCameraThread(new Runnable() {
            @Override
            public void run() {
                if (!stateHolder.isIdle()) {
                    closeCameraSession();
                }
                nativeDestroyCameraController(nativeCameraController);
                nativeCameraController = 0;
            }
        });
        executeOnCameraThread(new Runnable() {
            @Override
            public void run() {
                cameraThreadHandler.getLooper().quit();
                frameHandler.getLooper().quit();
                frameList.clear();
            }
        });
        Log.i(TAG, "dispose end");
    }

    /**
     * The flag is kept for the next openCameraSession, which uses it to decide
     * enableVideoStabilization. A live session is updated only when the stabilization mode for the
     * current facing is not off.
     */
    @Override
    public void setDisableStabilization(final boolean disableStabilization) {
        if (this.disableStabilization == disableStabilization) {
            return;
        }
        this.disableStabilization = disableStabilization;
        if (getStabilizationMode() == DaenerysCaptureStabilizationMode.kStabilizationModeOff) {
            return;
        }

        cameraThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                if (currentSession == null || !stateHolder.isActive()) {
                    return;
                }
                currentSession.setMirror(!disableStabilization);
                Log.i(TAG, "setCaptureStabilizationMode getVideoStabilizationType = " + currentSession.getStabilizationType());
                StatsHolder stat = stats.get();
                if (stat != null) {
                    stat.setVideoStabilizationType(currentSession.getStabilizationType());
                }
                stateHolder.notifyCurrentState();
            }
        });
    }

    /**
     * The flag is stored for the next session's config and applied at once to an active session.
     */
    @Override
    public void setZeroShutterLagIfSupportEnabled(final boolean enabled) {
        this.zeroShutterLagIfSupportEnabled = enabled;
        cameraThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                if (currentSession == null || !stateHolder.isActive()) {
                    return;
                }
                currentSession.setZeroShutterLag(CameraControllerImpl.this.zeroShutterLagIfSupportEnabled);
                stateHolder.notifyCurrentState();
            }
        });
    }

    /**
     * Handles results of session creation on behalf of openCameraSession and keeps the state
     * holder, retry helper and stats in step with them.
     */
    private class ControllerSessionCallback implements CameraSession.SessionListener {
        @Override
        public void onSessionReady(CameraSession session) {
            Log.i(TAG, "create session successfully. ");
            // currentSession must be set first, because reset(),
            // initCameraParametersAfterCameraOpened and closeCameraSession all read it.
            // markPreview runs before the deferred close so that closeCameraSession no longer sees
            // the opening state and takes the stop path.
            currentSession = session;
            reset();
            initCameraParametersAfterCameraOpened();
            mRetryStartPreviewHelper.markCameraUsing();
            stateHolder.markPreview();
            if (waitForCloseSession) {
                Log.i(TAG, "waitForCloseSession execute closeCameraSession");
                waitForCloseSession = false;
                closeCameraSession();
            }
            reportCameraCapability();
            if (CameraControllerImpl.this.disposed) {
                disposeInternal();
            }
        }

        @Override
        public void onFailure(CameraSession.FailureType failureType, ErrorCode code, Exception e) {
            Log.e(TAG, "Create session failure.");
            // The session is cleared before the state holder reports the failure. The failure then
            // reaches the retry helper through the state holder's listener.
            currentSession = null;
            stateHolder.onFailure(failureType, code, e);
            if (CameraControllerImpl.this.disposed) {
                disposeInternal();
            }
        }

        /**
         * Marks the state as opening and passes the timestamp to the init-time callback, if one is
         * set.
         */
        @Override
        public void onFrameTimestamp(long stampMs) {
            Log.i(TAG, "onPrepareOpen");
            if (stateHolder != null) {
                stateHolder.markOpening();
            }
            if (onCameraInitTimeCallback != null) {
                onCameraInitTimeCallback.onInitTimeMeasured(stampMs);
            }
        }

        /**
         * Forwards the camera-open and session-creation durations to the init-time callback.
         */
        @Override
        public void onStats(long openMs, long createSessionMs) {
            Log.i(TAG, "onReceivedFirstFrame");
            if (onCameraInitTimeCallback != null) {
                onCameraInitTimeCallback.onInitTimeBreakdown(openMs, createSessionMs);
            }
        }

        /**
         * Re-applies parameters only while a session is previewing.
         */
        @Override
        public void onStarted() {
            if (currentSession != null && stateHolder.isPreview()) {
                initCameraParametersAfterCameraOpened();
            }
        }
    }

    /**
     * Picks the stabilization mode configured for the current facing.
     */
    private DaenerysCaptureStabilizationMode getStabilizationMode() {
        return useFrontCamera ? config.getStabilizationModeForFrontCamera() : config.getStabilizationModeForBackCamera();
    }

    /**
     * Marks opening before creating the session, so that closes and switches arriving meanwhile
     * take their opening-state paths. Stabilization is enabled only when it is not disabled and
     * the mode for this facing is not off. The stream type is also chosen per facing.
     */
    private void openCameraSession() {
        Log.i(TAG, "openCameraSession start");
        stateHolder.markOpening();
        CameraSessionConfig cameraConfig = null;
        adaptedFrameRate = targetFps;
        Log.i(TAG, "createCameraSession");
        DaenerysCaptureStabilizationMode stabilizationMode = getStabilizationMode();
        boolean enableVideoStabilization =
                !disableStabilization && stabilizationMode != DaenerysCaptureStabilizationMode.kStabilizationModeOff;
        cameraConfig = new CameraSessionConfig(useFrontCamera, targetFps, targetMinFps,
                enableVideoStabilization, isRecordingHintEnabled(), zeroShutterLagIfSupportEnabled,
                useFrontCamera ? config.getStreamTypeForFrontCamera() : config.getStreamTypeForBackCamera(),
                stabilizationMode, isAdaptedCameraFpsSupportCustomRange(),
                enableHdr, config.getHasFaces());
        CameraSessionFactory.create(cameraApiVersion, this.currentSession, this.context.getApplicationContext(),
                new ControllerSessionCallback(), dataListener, resolutionRequest, cameraConfig);
        Log.d(TAG, "openCameraSession end");
    }

    /**
     * There are three cases. A repeated close while closing does nothing. A close while opening is
     * deferred to onSessionReady. With no active session, the state is just marked idle. Otherwise
     * the session is stopped, released from the retry helper and cleared.
     */
    private void closeCameraSession() {
        Log.i(TAG, "closeCameraSession start");
        if (stateHolder.isClosing()) {
            Log.i(TAG, "closeCameraSession end isClosing");
            return;
        }

        if (stateHolder.isOpening()) {
            waitForCloseSession = true;
            Log.i(TAG, "waitForCloseSession = " + waitForCloseSession);
        } else if (currentSession == null || !stateHolder.isActive()){
            Log.i(TAG, "no session open.");
            stateHolder.markIdle();
        } else {
            stateHolder.markClosing();
            currentSession.stop();
            currentSession = null;
            mRetryStartPreviewHelper.markCameraUnused();
            stateHolder.markIdle();
            Log.i(TAG, "stop preview done.");
        }
        Log.i(TAG, "closeCameraSession end");
    }

    /**
     * Returns false at the first permission that is not granted, and true for an empty list.
     */
    private boolean hasPermissionsGranted(String[] permissions) {
        for (String permission : permissions) {
            if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean isFrontCamera() {
        return useFrontCamera;
    }

    public long getNativeCameraController() {
        return this.nativeCameraController;
    }

    @Override
    public float getFocalLength() {
        return this.focalLength;
    }

    @Override
    public float getHorizontalViewAngle() {
        return this.horizontalViewAngle;
    }

    @Override
    public void setOnCameraInitTimeCallback(CameraController.InitTimeCallback initTimeCallback) {
        this.onCameraInitTimeCallback = initTimeCallback;
    }

    /**
     * Requires a non-null currentSession; it is called from onSessionReady right after the session
     * is installed. It resets the session's controllers and copies the session's properties and
     * sizes into the cached fields.
     */
    @Override
    public void reset() {
        currentSession.getAfAeController().reset();
        currentSession.getCameraController().reset();
        currentSession.getFlashController().reset();
        this.horizontalViewAngle = currentSession.getHorizontalViewAngle();
        this.focalLength = currentSession.getFocalLength();
        this.cameraOrientation = currentSession.getSensorOrientation();

        this.maxPreviewFps = currentSession.getFrameRate();
        this.isPictureHdrSupported = currentSession.isPreviewing();
        this.isPreviewHdrSupported = currentSession.isCapturing();
        resetSize();
    }

    /**
     * Refreshes the cached sizes from currentSession, which must be non-null.
     */
    private void resetSize() {
        this.previewCropSize = currentSession.getPreviewSize();
        this.cameraCaptureSize = currentSession.getCameraCaptureSize();
        this.pictureCropSize = currentSession.getPictureSize();
        this.previewSizes = currentSession.getPreviewSizes();
        this.recordingSizes = currentSession.getRecordingSizes();
        this.pictureSizes = currentSession.getPictureSizes();
    }

    /**
     * On API 22 and above it tries the Camera2 count and falls back to Camera1 on
     * IllegalStateException. A positive result is cached in sCameraNumbers.
     */
    public static int getNumberOfCameras(Context context) {
        if (sCameraNumbers > 0) {
            return sCameraNumbers;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            try {
                sCameraNumbers = Camera2Session.getCameraCount(context);
            } catch (KSCameraSDKException.IllegalStateException e) {
                e.printStackTrace();
                sCameraNumbers = Camera1Session.getCameraCount();
            }
        } else {
            sCameraNumbers = Camera1Session.getCameraCount();
        }
        return sCameraNumbers;
    }

    /**
     * Runs inline when already on the camera thread, so nested calls keep their order instead of
     * being queued behind later messages. Otherwise the task is posted.
     */
    private void executeOnCameraThread(Runnable task) {
        if (Thread.currentThread() == cameraThreadHandler.getLooper().getThread()) {
            task.run();
        } else {
            cameraThreadHandler.post(task);
        }
    }

    /**
     * Applied only while previewing, not while recording or in any other state.
     */
    @Override
    public void updatePreviewResolution(final Resolution resolution) {
        executeOnCameraThread(new Runnable() {
            @Override
            public void run() {
                if (stateHolder.isPreview()) {
                    currentSession.setResolution(resolution);
                }
            }
        });
    }

    private boolean isRecordingHintEnabled() {
        return isFrontCamera() ? recordingHintEnabledForFrontCamera : recordingHintEnabledForBackCamera;
    }

    /**
     * Only the first activity passed is kept, and its brightness is captured once. Enabling sets
     * the window brightness to 1.0. Disabling restores the captured value, which may be the
     * platform's "no override" value of -1.
     */
    @Override
    public boolean setLowLightStrategyEnabled(Activity activity, boolean enabled) {
        if (this.currentActivity == null) {
            this.currentActivity = activity;
            this.defaultScreenBrightness = this.getDefaultScreenBrightness();
        }
        if (enabled) {
            return this.setScreenBrightness(1.0f);
        } else {
            return this.setScreenBrightness(this.defaultScreenBrightness);
        }
    }

    /**
     * Returns 1.0 when no activity has been set.
     */
    private float getDefaultScreenBrightness() {
        if (this.currentActivity != null) {
            Window window = this.currentActivity.getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            return lp.screenBrightness;
        }
        return 1.0f;
    }

    /**
     * Returns false when no activity has been set, and writes nothing.
     */
    private boolean setScreenBrightness(float value) {
        if (this.currentActivity != null) {
            Window window = this.currentActivity.getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.screenBrightness = value;
            this.currentActivity.getWindow().setAttributes(lp);
            return true;
        }
        return false;
    }

    @Override
    public void updateCaptureImageStats(StatusReport report) {
        StatsHolder stat = stats.get();
        if (stat != null) {
            stat.captureImageFinish(report);
        }
    }

    /**
     * Returns the underlying Camera only for a Camera1 session, and null otherwise.
     */
    public Camera getCamera() {
        if (currentSession != null && currentSession instanceof Camera1Session) {
            return ((Camera1Session) currentSession).getCamera();
        }
        return null;
    }

    public void setPreviewCallback() {
        if (currentSession != null && currentSession instanceof Camera1Session) {
            ((Camera1Session) currentSession).bindPreviewCallback();
        }
    }

    /**
     * False on devices matched by CompatibleHelper's vendor check, and true everywhere else. The
     * result is passed into every CameraSessionConfig.
     */
    private boolean isAdaptedCameraFpsSupportCustomRange() {
        return !CompatibleHelper.isHuawei();
    }

    /**
     * config is rebuilt at once on the caller's thread, so the next session uses the new sizes. A
     * live session is updated only while previewing, after which the cached sizes are refreshed.
     */
    @Override
    public void updateResolutionCaptureConfig(int width, int height, int maxWidth) {
        config = config.toBuilder()
                .setPreviewWidth(width)
                .setPreviewHeight(height)
                .setMaxWidth(maxWidth)
                .build();
        executeOnCameraThread(new Runnable() {
            @Override
            public void run() {
                if (!stateHolder.isPreview()) {
                    return;
                }
                currentSession.updateResolutionConfig(config.getPreviewWidth(), config.getPreviewHeight(), config.getMaxWidth());
                if (currentSession != null) {
                    resetSize();
                }
            }
        });
    }

    public boolean supportTakePicture() {
        return currentSession != null && currentSession.isHdrSupported();
    }
}
