/*
 * Runs a camera session through the CameraKit API. The constructor picks a camera whose facing and
 * mode type match, reads its mode characteristics, selects preview and picture sizes through
 * ResolutionSelector, and asks CameraKit to create a mode, with callbacks on a Handler bound to
 * the constructing thread. The image listener copies each preview image's Y and chroma planes into
 * a pooled FrameBuffer, corrects its timestamp, tags crop, rotation, mirroring and capture-request
 * attributes, and hands a VideoFrame to the frame listener. Resolution and stabilization changes
 * recompute the selection and, when needed, tear the mode down and create it again; openCamera and
 * stopInternal throw unless run on the handler's thread.
 */
package com.kwai.camerasdk.videoCapture.cameras.camerakit;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraCharacteristics;
import android.media.Image;
import android.media.ImageReader;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Size;
import android.view.Surface;

import com.huawei.camera.camerakit.ActionDataCallback;
import com.huawei.camera.camerakit.ActionStateCallback;
import com.huawei.camera.camerakit.CameraDeviceCallback;
import com.huawei.camera.camerakit.CameraKit;
import com.huawei.camera.camerakit.Mode;
import com.huawei.camera.camerakit.ModeCharacteristics;
import com.huawei.camera.camerakit.ModeStateCallback;
import com.huawei.camera.camerakit.RequestKey;
import com.kwai.camerasdk.log.Log;
import com.kwai.camerasdk.models.ColorSpace;
import com.kwai.camerasdk.models.DaenerysCaptureStabilizationType;
import com.kwai.camerasdk.models.DisplayLayout;
import com.kwai.camerasdk.models.ErrorCode;
import com.kwai.camerasdk.models.VideoFrameSource;
import com.kwai.camerasdk.models.TuningParams;
import com.kwai.camerasdk.models.FrameParams;
import com.kwai.camerasdk.utils.ClockUtils;
import com.kwai.camerasdk.utils.ObjectPool;
import com.kwai.camerasdk.utils.Resolution;
import com.kwai.camerasdk.video.VideoFrame;
import com.kwai.camerasdk.videoCapture.CameraSessionConfig;
import com.kwai.camerasdk.videoCapture.CameraController;
import com.kwai.camerasdk.videoCapture.CameraSession;
import com.kwai.camerasdk.videoCapture.FrameBuffer;
import com.kwai.camerasdk.videoCapture.FrameBufferFactory;
import com.kwai.camerasdk.videoCapture.cameras.AFAEController;
import com.kwai.camerasdk.videoCapture.cameras.CameraHelper;
import com.kwai.camerasdk.videoCapture.cameras.FlashController;
import com.kwai.camerasdk.videoCapture.cameras.ResolutionRequest;
import com.kwai.camerasdk.videoCapture.cameras.ResolutionSelector;
import com.kwai.camerasdk.videoCapture.cameras.ZoomController;

import java.util.List;
import java.util.concurrent.TimeUnit;

@TargetApi(28)
public abstract class CameraKitSession implements CameraSession {
    /**
     * Uptime in ms when openCamera last started. A nonzero value marks that the first frame since
     * opening has not arrived yet; that frame reports open stats and resets this to 0.
     */
    private long openStartTimeMs = 0;
    /**
     * True when sensor timestamps share the elapsedRealtime base. It can only be switched off
     * later, by the first-frame drift check in the image listener.
     */
    private boolean useRealtimeTimestamps = false;

    /**
     * Luma row stride, cached from the first image after each open. It is 0 until then, and
     * openCamera resets it to 0.
     */
    private int rowStride = 0;
    /**
     * Registered in chooseCamera and unregistered in stopInternal, with callbacks posted on
     * handler.
     */
    private final CameraDeviceCallback cameraDeviceCallback = new CameraDeviceCallback() {
    };
    private final ActionStateCallback actionStateCallback = new ActionStateCallback() {
    };
    private boolean forceKeyFrame = false;
    private final ActionDataCallback actionDataCallback = new ActionDataCallback() {
    };
    /**
     * Passed to createMode in openCamera, so mode state callbacks arrive on handler.
     */
    private final ModeStateCallback modeStateCallback = new ModeStateCallback() {
    };
    private final ImageReader.OnImageAvailableListener imageAvailableListener = new ImageReader.OnImageAvailableListener() {
        @Override
        public void onImageAvailable(ImageReader reader) {
            // The monotonic arrival time, taken before any work so that copying does not delay it.
            // It is later shifted by the sensor-to-now gap when realtime timestamps are in use.
            long timestampNS = System.nanoTime();
            long timeNanos = 0;
            if (CameraKitSession.this.useRealtimeTimestamps) {
                timeNanos = SystemClock.elapsedRealtimeNanos();
            }
            // With no frame listener the image is never acquired, so the frame stays queued in the
            // reader.
            if (CameraKitSession.this.frameListener != null) {
                Image image = reader.acquireNextImage();
                if (image == null) {
                    return;
                }
                // These checks run only on the first frame after openCamera. For example, a 1500
                // ms gap between elapsedRealtime and the image timestamp exceeds 1000 ms:
                // correction is then disabled for the rest of the session and the gap, 1500, is
                // passed to onError.
                if (CameraKitSession.this.openStartTimeMs != 0) {
                    if (CameraKitSession.this.useRealtimeTimestamps && Math.abs(TimeUnit.NANOSECONDS.toMillis(timeNanos - image.getTimestamp())) > 1000) {
                        CameraKitSession.this.useRealtimeTimestamps = false;
                        CameraKitSession.this.frameListener.onError(ErrorCode.CAMERA_KIT_ERROR, (int) TimeUnit.NANOSECONDS.toMillis(timeNanos - image.getTimestamp()));
                        Log.e("CameraKitSession", "CAMERA_KIT_ERROR : time stamp diff = " + TimeUnit.NANOSECONDS.toMillis(timeNanos - image.getTimestamp()));
                    }
                    CameraKitSession.this.sessionListener.onStats(CameraKitSession.this.openStartTimeMs, SystemClock.uptimeMillis());
                    CameraKitSession.this.openStartTimeMs = 0;
                }
                if (CameraKitSession.this.useRealtimeTimestamps) {
                    // Subtracts the sensor latency from the arrival time. For example, with
                    // elapsedRealtime 5,000,000,000 ns and an image timestamp of 4,990,000,000 ns,
                    // the frame is stamped 10 ms earlier than nanoTime.
                    timestampNS -= timeNanos - image.getTimestamp();
                }
                Image.Plane yPlane = image.getPlanes()[0];
                Image.Plane uPlane = image.getPlanes()[1];
                Image.Plane vPlane = image.getPlanes()[2];
                yPlane.getBuffer().remaining();
                uPlane.getBuffer().remaining();
                vPlane.getBuffer().remaining();
                // The stride is read once per open, and every buffer size and padding below
                // depends on it.
                if (CameraKitSession.this.rowStride == 0) {
                    CameraKitSession.this.rowStride = yPlane.getRowStride();
                }
                // The pool is created lazily, because the stride is only known once an image has
                // arrived.
                if (CameraKitSession.this.frameBufferPool == null) {
                    CameraKitSession cameraKitSession = CameraKitSession.this;
                    cameraKitSession.createFrameBufferPool(cameraKitSession.rowStride, CameraKitSession.this.previewSize.getHeight());
                }
                FrameBuffer frameBuffer = CameraKitSession.this.frameBufferPool.acquire();
                // Expected size is rowStride × height × bitsPerPixel(35) / 8. If a pooled buffer
                // has a different remaining size, such as one made for an earlier stride, the
                // whole pool is replaced before a buffer is taken.
                if (frameBuffer.byteBuffer.remaining() != (CameraKitSession.this.rowStride * CameraKitSession.this.previewSize.getHeight() * ImageFormat.getBitsPerPixel(35)) / 8) {
                    Log.w("CameraKitSession", "frame buffer size is not equal to rowStride * height!!! Try to recreate frameBufferPool");
                    CameraKitSession.this.createFrameBufferPool(CameraKitSession.this.rowStride, CameraKitSession.this.previewSize.getHeight());
                    frameBuffer = CameraKitSession.this.frameBufferPool.acquire();
                }
                // Chroma layout: 2 = interleaved starting at V, 1 = interleaved starting at U, 0 = planar
                int format2 = 0;
                // A chroma pixel stride of 2 means U and V are interleaved in one buffer. Copying
                // only the V plane's buffer then yields V-first interleaved chroma, and the
                // U-plane branch yields U-first.
                if (vPlane.getPixelStride() == 2) {
                    frameBuffer.byteBuffer.put(yPlane.getBuffer());
                    // Zero bytes fill the last luma row out to the full stride, so the chroma data
                    // starts at rowStride × height. For example, width 1080 and stride 1088 add 8
                    // bytes.
                    if (CameraKitSession.this.rowStride > CameraKitSession.this.previewSize.getWidth()) {
                        frameBuffer.byteBuffer.put(new byte[(CameraKitSession.this.rowStride - CameraKitSession.this.previewSize.getWidth())]);
                    }
                    frameBuffer.byteBuffer.put(vPlane.getBuffer());
                    format2 = 2;
                } else if (uPlane.getPixelStride() == 2) {
                    frameBuffer.byteBuffer.put(yPlane.getBuffer());
                    if (CameraKitSession.this.rowStride > CameraKitSession.this.previewSize.getWidth()) {
                        frameBuffer.byteBuffer.put(new byte[(CameraKitSession.this.rowStride - CameraKitSession.this.previewSize.getWidth())]);
                    }
                    frameBuffer.byteBuffer.put(uPlane.getBuffer());
                    format2 = 1;
                } else {
                    frameBuffer.byteBuffer.put(yPlane.getBuffer());
                    if (CameraKitSession.this.rowStride > CameraKitSession.this.previewSize.getWidth()) {
                        frameBuffer.byteBuffer.put(new byte[(CameraKitSession.this.rowStride - CameraKitSession.this.previewSize.getWidth())]);
                    }
                    frameBuffer.byteBuffer.put(uPlane.getBuffer());
                    if (CameraKitSession.this.rowStride > CameraKitSession.this.previewSize.getWidth()) {
                        frameBuffer.byteBuffer.put(new byte[(CameraKitSession.this.rowStride - CameraKitSession.this.previewSize.getWidth())]);
                    }
                    frameBuffer.byteBuffer.put(vPlane.getBuffer());
                }
                // The image is closed only after all three plane buffers are copied, because
                // closing returns it to the reader and releases its buffers.
                image.close();
                // Width is given as rowStride, so the padded columns are part of the frame. The
                // rotation comes from getFrameRotation, and the transform's enabled flag follows
                // the front-camera setting.
                VideoFrame images = VideoFrame.fromCpuFrame(frameBuffer, CameraKitSession.this.rowStride, CameraKitSession.this.previewSize.getHeight(), format2, TimeUnit.NANOSECONDS.toMillis(timestampNS)).withTransform(TuningParams.newBuilder().setType(CameraKitSession.this.getFrameRotation()).setEnabled(CameraKitSession.this.cameraConfig.useFrontCamera).build());
                images.attributes.setCrop(CameraKitSession.this.attributesBuilder.build());
                images.attributes.setHorizontalViewAngle(CameraKitSession.this.getHorizontalViewAngle());
                // forceKeyFrame is a one-shot flag: it is copied into this frame and cleared right
                // after.
                images.attributes.setCaptureRequested(CameraKitSession.this.forceKeyFrame);
                images.attributes.setFrameSource(VideoFrameSource.kFrameSourcePreview);
                CameraKitSession.this.forceKeyFrame = false;
                // Once a Deadline set by setFrameDuration has passed, the first frame at or after
                // it is marked as capture-requested and the deadline is dropped, so exactly one
                // frame is flagged.
                if (CameraKitSession.this.deadline != null && ClockUtils.currentMillis() - CameraKitSession.this.deadline.deadlineMillis >= 0) {
                    images.attributes.setCaptureRequested(true);
                    CameraKitSession.this.deadline = null;
                }
                // The padding width, rowStride minus the preview width, is passed so the crop can
                // exclude the padded columns.
                CameraHelper.applyCropAttributes(images, CameraKitSession.this.previewScaleRatio, CameraKitSession.this.previewCropSize, CameraKitSession.this.rowStride - CameraKitSession.this.previewSize.getWidth());
                images.attributes.setColorSpace(ColorSpace.kBt601FullRange);
                images.attributes.setMirrored(CameraKitSession.this.cameraConfig.useFrontCamera);
                CameraKitSession.this.frameListener.onFrameAvailable(CameraKitSession.this, images);
            }
        }
    };
    protected final Context context;
    protected final CameraSession.FrameListener frameListener;
    protected final Handler handler;
    private boolean hdrEnabled = false;
    private ImageReader imageReader;
    protected ModeCharacteristics modeCharacteristics;
    protected MediaRecorder mediaRecorder;
    private final CameraSession.SessionListener sessionListener;
    private final CameraSessionConfig cameraConfig;
    private final CameraKitZoomController sessionController;
    /**
     * Pending request to flag a frame as capture-requested; null when none is pending.
     */
    Deadline deadline;
    /**
     * Scale from the selected camera size to previewCropSize, as chosen by ResolutionSelector.
     */
    private float previewScaleRatio = 1.0f;
    private ObjectPool<FrameBuffer> frameBufferPool;
    private FrameParams.Builder attributesBuilder = FrameParams.newBuilder();
    private DaenerysCaptureStabilizationType stabilizationType = DaenerysCaptureStabilizationType.kStabilizationTypeNone;
    private final CameraKitFlashController flashController;
    private final CameraKitAFAEController afaeController;
    /**
     * Full camera output size chosen by ResolutionSelector; buffer sizes and crop are derived from
     * it.
     */
    protected Resolution previewSize;
    /**
     * Size after fitting the request, as returned by getPreviewSize.
     */
    private Resolution previewCropSize;
    private Surface surface;
    private boolean stopped = false;
    private String cameraId;
    /**
     * Lifecycle marker. openCamera sets it to INITIALIZING, and reopenCamera does nothing while it
     * holds that value.
     */
    private ModeStatus modeStatus = ModeStatus.IDLE;
    /**
     * CameraKit mode type used both to filter cameras in chooseCamera and to create the mode.
     */
    private int modeType = 5;
    protected Mode mode;
    private CameraKit cameraKit;

    private enum ModeStatus {
        IDLE,
        INITIALIZING,
        INITIALIZED,
        RELEASING,
        RELEASED,
        ERROROCCURED
    }

    private ResolutionRequest resolutionRequest;
    private final CameraKitPictureController pictureController;

    @Override
    public ZoomController getCameraController() {
        return getSessionControllerImpl();
    }

    @Override
    public FlashController getFlashController() {
        return getFlashControllerImpl();
    }

    @Override
    public AFAEController getAfAeController() {
        return getAfaeControllerImpl();
    }

    /**
     * When a shared session is passed in, its stop() is called first, which stops
     * that session. After that, the constructor selects the camera, reads characteristics, picks a
     * resolution and opens the mode. Any exception here is reported to sessionListener.onFailure
     * instead of being thrown.
     */
    protected CameraKitSession(CameraKitSession sharedSession, Context context, CameraSession.SessionListener sessionListener, CameraSession.FrameListener frameListener, ResolutionRequest request, CameraSessionConfig config) {
        this.context = context;
        this.sessionListener = sessionListener;
        this.frameListener = frameListener;
        this.resolutionRequest = request;
        this.cameraConfig = config;
        // A no-argument Handler binds to the constructing thread's Looper, making that thread the
        // one checkCameraThread requires.
        this.handler = new Handler();
        this.afaeController = new CameraKitAFAEController(this);
        this.flashController = new CameraKitFlashController(this);
        this.pictureController = new CameraKitPictureController(this);
        this.sessionController = new CameraKitZoomController(this);
        this.hdrEnabled = config.hdrEnabled;
        Log.d("CameraKitSession", "Create CameraKitSession");
        if (sharedSession != null) {
            sharedSession.stop();
        }
        try {
            Log.d("CameraKitSession", "start to open camera");
            // The order matters: chooseCamera sets cameraKit and cameraId, characteristics need
            // both, and initResolution reads sensor orientation and the size lists from those
            // characteristics.
            chooseCamera(this.cameraConfig.useFrontCamera);
            this.modeCharacteristics = this.cameraKit.getModeCharacteristics(this.cameraId, this.modeType);
            updateTimestampSource(this.modeCharacteristics);
            initResolution();
            Log.d("CameraKitSession", "Create sessionging....");
            openCamera();
        } catch (Exception e) {
            Log.d("CameraKitSession", "Create camera failed: " + e);
            this.sessionListener.onFailure(CameraSession.FailureType.ERROR, ErrorCode.CAMERA_KIT_ERROR, e);
        }
    }

    private void setModeStatus(ModeStatus status) {
        Log.d("CameraKitSession", "set mode status: " + status);
        this.modeStatus = status;
    }

    @Override
    public void stop() {
        // stop() marks the session as stopped and tears it down.
        this.stopped = true;
        stopInternal();
    }

    /**
     * The preview is stopped before the mode is released, and the reader is closed so no further
     * images are delivered. Each resource is nulled after release, so calling this again skips
     * what is already gone.
     */
    private void stopInternal() {
        checkCameraThread();
        Log.d("CameraKitSession", "CameraKitSession stopping...");
        stopCaptureSession();
        if (this.cameraKit != null) {
            this.cameraKit.unregisterCameraDeviceCallback(this.cameraDeviceCallback);
        }
        ImageReader currentReader = this.imageReader;
        if (currentReader != null) {
            currentReader.close();
            this.imageReader = null;
        }
        if (this.mode != null) {
            Log.d("CameraKitSession", "mode.release(): " + this.mode);
            this.mode.release();
            this.mode = null;
        }
        MediaRecorder currentRecorder = this.mediaRecorder;
        if (currentRecorder != null) {
            currentRecorder.release();
            this.mediaRecorder = null;
            this.surface = null;
        }
        this.pictureController.release();
        Log.d("CameraKitSession", "CameraKitSession stop done");
    }

    private void updateTimestampSource(ModeCharacteristics chr) {
        // A realtime timestamp source means that sensor timestamps share the
        // elapsedRealtime base. Any other value, or the key being unsupported, leaves the flag
        // unchanged.
        if (this.modeCharacteristics.getSupportedParameters().contains(CameraCharacteristics.SENSOR_INFO_TIMESTAMP_SOURCE)) {
            this.useRealtimeTimestamps = this.modeCharacteristics.get(CameraCharacteristics.SENSOR_INFO_TIMESTAMP_SOURCE) == CameraCharacteristics.SENSOR_INFO_TIMESTAMP_SOURCE_REALTIME;
        }
    }

    /**
     * The buffer size is rowStride2 × rows × bitsPerPixel(35) / 8 bytes. Pooled buffers all share
     * it, so a stride change needs a new pool.
     */
    private void createFrameBufferPool(int rowStride2, int rows) {
        FrameBufferFactory yuv420Factory = new FrameBufferFactory((rowStride2 * rows * ImageFormat.getBitsPerPixel(35)) / 8);
        this.frameBufferPool = new ObjectPool<>(yuv420Factory);
    }

    private void openCamera() {
        checkCameraThread();
        Log.d("CameraKitSession", "Opening camera");
        setModeStatus(ModeStatus.INITIALIZING);
        // The start time is recorded before createMode; the first preview frame reports it to
        // onStats together with its own uptime.
        this.openStartTimeMs = SystemClock.uptimeMillis();
        // Clearing the stride makes the next first image define stride and pool size again, in
        // case the new mode uses a different size.
        this.rowStride = 0;
        this.sessionListener.onFrameTimestamp(this.openStartTimeMs);
        // Mode creation completes asynchronously through modeStateCallback on handler; this method
        // returns before the mode exists.
        this.cameraKit.createMode(this.cameraId, this.modeType, this.modeStateCallback, this.handler);
        Log.d("CameraKitSession", "Create mode cameraid: " + this.cameraId + " modetype:" + this.modeType + " statecallback: " + this.modeStateCallback + " threadhandler: " + this.handler);
    }

    private void initResolution() {
        Log.d("CameraKitSession", "initResolution");
        // Swap is decided from display rotation against sensor orientation, so the selector can
        // compare sizes in the matching orientation.
        boolean swap = CameraHelper.isSwapped(CameraHelper.getDisplayRotation(this.context), getSensorOrientation());
        ResolutionSelector selector = new ResolutionSelector(this.resolutionRequest, swap, getPreviewSizes(), getPictureSizes());
        applyResolution(selector);
    }

    private void applyResolution(ResolutionSelector selector) {
        Log.d("CameraKitSession", "initResolution ResolutionSelector");
        // Selected size, fit size and fit scale become preview state. The selector's preview size,
        // output size and output scale go to the picture controller, whose getFocusPoint and
        // getExposurePoint are logged below as picture size and crop size.
        this.previewSize = selector.getSelectedSize();
        this.previewCropSize = selector.getFitSize();
        this.previewScaleRatio = selector.getFitScale();
        this.pictureController.setPoints(selector.getPreviewSize(), selector.getOutputSize(), selector.getOutputScale());
        Log.i("CameraKitSession", "initResolution resolutionRequest previewSize = " + this.resolutionRequest.alternativeSize.getWidth() + "x" + this.resolutionRequest.alternativeSize.getHeight() + " MaxPreviewSize = " + this.resolutionRequest.maxWidth + " CanCrop = " + this.resolutionRequest.keepAspect);
        if (this.resolutionRequest.limitSize != null) {
            Log.i("CameraKitSession", "initResolution requestChangePreviewSize = " + this.resolutionRequest.limitSize.getWidth() + "x" + this.resolutionRequest.limitSize.getHeight());
        }
        Log.i("CameraKitSession", "initResolution previewSize = " + this.previewSize.getWidth() + "x" + this.previewSize.getHeight());
        Log.i("CameraKitSession", "initResolution previewCropSize = " + this.previewCropSize.getWidth() + "x" + this.previewCropSize.getHeight());
        Log.i("CameraKitSession", "initResolution previewScaleRatio = " + this.previewScaleRatio);
        Log.i("CameraKitSession", "initResolution pictureSize = " + this.pictureController.getFocusPoint().getWidth() + "x" + this.pictureController.getFocusPoint().getHeight());
        Log.i("CameraKitSession", "initResolution pictureCropSize = " + this.pictureController.getExposurePoint().getWidth() + "x" + this.pictureController.getExposurePoint().getHeight());
        Log.i("CameraKitSession", "initResolution pictureScaleRatio = " + this.pictureController.getPreviewScale());
    }

    private void stopCaptureSession() {
        Log.d("CameraKitSession", "stopCaptureSession");
        Mode currentMode = this.mode;
        if (currentMode != null) {
            currentMode.stopPreview();
        }
    }

    /**
     * Reopening is a full stopInternal plus openCamera, so it inherits the handler-thread
     * requirement of both.
     */
    private void reopenCamera() {
        Log.d("CameraKitSession", "ReopenCamera");
        if (this.modeStatus != ModeStatus.INITIALIZING) {
            Log.d("CameraKitSession", "StopInternal");
            stopInternal();
            Log.d("CameraKitSession", "OpenCamra");
            openCamera();
        }
    }

    @Override
    public Resolution[] getPreviewSizes() {
        // Before characteristics exist this returns an empty array rather than throwing.
        if (this.modeCharacteristics == null) {
            Log.e("CameraKitSession", "getPreviewSizes in wrong state");
            return new Resolution[0];
        }
        List<Size> previewSizes = this.modeCharacteristics.getSupportedPreviewSizes(SurfaceTexture.class);
        Resolution[] resolutions = new Resolution[previewSizes.size()];
        for (int i = 0; i < previewSizes.size(); i++) {
            resolutions[i] = new Resolution(previewSizes.get(i).getWidth(), previewSizes.get(i).getHeight());
        }
        return resolutions;
    }

    @Override
    public Resolution[] getPictureSizes() {
        // Capture sizes for format code 256, converted to Resolution in the list's order.
        List<Size> previewSizes = this.modeCharacteristics.getSupportedCaptureSizes(256);
        Resolution[] resolutions = new Resolution[previewSizes.size()];
        for (int i = 0; i < previewSizes.size(); i++) {
            Size size = previewSizes.get(i);
            resolutions[i] = new Resolution(size.getWidth(), size.getHeight());
        }
        return resolutions;
    }

    /**
     * Recording uses the same SurfaceTexture preview size list.
     */
    @Override
    public Resolution[] getRecordingSizes() {
        return getPreviewSizes();
    }

    public CameraKitZoomController getSessionControllerImpl() {
        return this.sessionController;
    }

    public CameraKitFlashController getFlashControllerImpl() {
        return this.flashController;
    }

    public CameraKitAFAEController getAfaeControllerImpl() {
        return this.afaeController;
    }

    private void chooseCamera(boolean useFrontCamera) {
        Log.d("CameraKitSession", "choose camera");
        this.cameraKit = CameraKit.getInstance(this.context);
        if (this.cameraKit != null) {
            this.cameraKit.registerCameraDeviceCallback(this.cameraDeviceCallback, this.handler);
            String[] allCameraIds = this.cameraKit.getCameraIdList();
            // Both a null and an empty id list throw; the constructor catches the exception and
            // reports onFailure.
            if (allCameraIds == null || allCameraIds.length == 0) {
                throw new IllegalArgumentException("This device does't have avaiable camera!");
            }
            Log.d("CameraKitSession", "Current mode: " + this.modeType);
            for (String id : allCameraIds) {
                int[] supportedModes = this.cameraKit.getSupportedModes(id);
                Log.d("CameraKitSession", "cameraId: " + this.cameraKit.getCameraInfo(id).getFacingType() + ", supportedModes: ");
                // A camera matches when it supports modeType and its facing type is 0 with a front
                // request, or 1 with a back request. The first match wins.
                if (java.util.stream.IntStream.of(supportedModes).anyMatch(m -> m == this.modeType) && ((this.cameraKit.getCameraInfo(id).getFacingType() == 0 && useFrontCamera) || (this.cameraKit.getCameraInfo(id).getFacingType() == 1 && !useFrontCamera))) {
                    this.cameraId = id;
                    break;
                }
            }
            // With no match, the first listed camera is used, so its facing may differ from the
            // request.
            if (this.cameraId == null) {
                this.cameraId = allCameraIds[0];
                return;
            }
            return;
        }
        throw new IllegalArgumentException("This device does't not support camerakit");
    }

    private void checkCameraThread() {
        if (Thread.currentThread() != this.handler.getLooper().getThread()) {
            throw new IllegalStateException("Wrong Thread");
        }
    }

    protected int getFrameRotation() {
        // For the back camera the display rotation is negated. For example, back with display 90
        // and sensor 90 gives (270 + 90) % 360 = 0; front with display 90 and sensor 270 gives 0.
        int deviceRotation = CameraHelper.getDisplayRotation(this.context);
        if (!this.cameraConfig.useFrontCamera) {
            deviceRotation = 360 - deviceRotation;
        }
        // Without characteristics the code falls back to 270 for front and 90 for back.
        int sensorOrientation = this.modeCharacteristics != null ? this.modeCharacteristics.get(CameraCharacteristics.SENSOR_ORIENTATION) : this.cameraConfig.useFrontCamera ? 270 : 90;
        return (deviceRotation + sensorOrientation) % 360;
    }

    public Matrix getPreviewMatrix(Resolution displaySize, DisplayLayout layout) {
        // The matrix is built from the full preview size and its crop, with a fixed rect spanning
        // -1000 to 1000 on both axes.
        return CameraKitMatrixHelper.createPreviewMatrix(this.modeCharacteristics, this.cameraConfig.useFrontCamera, CameraHelper.getDisplayRotation(this.context), getSensorOrientation(), displaySize, this.previewSize, this.previewCropSize, layout, new Rect(-1000, -1000, 1000, 1000));
    }

    @Override
    public int getSensorOrientation() {
        // This unboxes the characteristic directly, so modeCharacteristics must already be set, as
        // it is after a successful constructor.
        return this.modeCharacteristics.get(CameraCharacteristics.SENSOR_ORIENTATION);
    }

    @Override
    public Resolution getCameraCaptureSize() {
        return this.previewSize;
    }

    @Override
    public Resolution getPreviewSize() {
        return this.previewCropSize;
    }

    @Override
    public Resolution getPictureSize() {
        // Returns the picture controller's exposure point, which applyResolution logs as the
        // picture crop size.
        return this.pictureController.getExposurePoint();
    }

    @Override
    public boolean isFrontCamera() {
        return this.cameraConfig.useFrontCamera;
    }

    /**
     * Fixed values, independent of the chosen camera: focal length 4.6, horizontal view angle 65,
     * no HDR support.
     */
    @Override
    public float getFocalLength() {
        return 4.6f;
    }

    @Override
    public float getHorizontalViewAngle() {
        return 65.0f;
    }

    @Override
    public boolean isHdrSupported() {
        return false;
    }

    @Override
    public void setMirror(boolean mirror) {
        // The argument is compared with and stored in cameraConfig.videoStabilizationEnabled
        // before the mode checks, so the config changes even when no reopen follows. With the
        // helper values below, Auto and EIS reopen (the digital check is true), while OIS and any
        // other mode return.
        if (mirror != this.cameraConfig.videoStabilizationEnabled) {
            this.cameraConfig.videoStabilizationEnabled = mirror;
            switch (this.cameraConfig.stabilizationMode) {
                case kStabilizationModeAuto:
                    if (!hasGyroStabilizer() && !hasDigitalStabilizer() && !hasAlgoStabilizer()) {
                        return;
                    }
                    break;
                case kStabilizationModeEIS:
                    if (!hasGyroStabilizer() && !hasDigitalStabilizer()) {
                        return;
                    }
                    break;
                case kStabilizationModeOIS:
                    if (!hasOisHardware() && !hasAlgoStabilizer()) {
                        return;
                    }
                    break;
                default:
                    return;
            }
            Log.d("CameraKitSession", "Restart capture session due to stabilization changed: " + mirror);
            reopenCamera();
        }
    }

    /**
     * Fixed capability answers that setMirror's mode checks rely on.
     */
    private boolean hasDigitalStabilizer() {
        return true;
    }

    private boolean hasAlgoStabilizer() {
        return false;
    }

    private boolean hasGyroStabilizer() {
        return false;
    }

    private boolean hasOisHardware() {
        return false;
    }

    @Override
    public DaenerysCaptureStabilizationType getStabilizationType() {
        return this.stabilizationType;
    }

    @Override
    public boolean isResolutionSupported(int width, int height) {
        // Every size is accepted; isFpsSupported inherits this.
        return true;
    }

    @Override
    public void setPictureCallback(CameraController.PictureCallback callback, boolean force) {
        // When picture taking is enabled but takePicture returns false, a zero-length deadline
        // makes the next preview frame carry the capture-request flag instead.
        if (this.pictureController.isEnabled() && !this.pictureController.takePicture(callback)) {
            setFrameDuration(0);
        }
    }

    @Override
    public void setFrameDuration(long duration) {
        // The deadline is set relative to ClockUtils time, so duration 0 flags the very next
        // frame; a later call replaces any pending deadline.
        this.deadline = new Deadline();
        this.deadline.deadlineMillis = ClockUtils.currentMillis() + duration;
    }

    @Override
    public void setZeroShutterLag(boolean zsl) {
        Log.d("CameraKitSession", "set enable hdr: " + zsl);
        // The value is stored in hdrEnabled for every camera, but it is applied to the running
        // mode as HW_SENSOR_HDR only for the front camera, which needs this.mode to be set.
        this.hdrEnabled = zsl;
        if (this.cameraConfig.useFrontCamera) {
            this.mode.setParameter(RequestKey.HW_SENSOR_HDR, Boolean.valueOf(zsl));
        }
    }

    @Override
    public int getFrameRate() {
        // Fixed at 30, not read from the mode.
        return 30;
    }

    @Override
    public void setHdrEnabled(boolean hdrEnabled2) {
    }

    @Override
    public void setResolution(Resolution size) {
        Log.d("CameraKitSession", "update preview resolution: " + size);
        // The new limit stays in the shared request, so later calls to updateResolutionConfig also
        // honor it.
        this.resolutionRequest.limitSize = size;
        // The selection is recomputed, and the running mode is reopened when the selected size
        // changes, as in updateResolutionConfig.
        Resolution oldSize = this.previewSize;
        initResolution();
        // With no previous size, as before the first selection, no reopen happens.
        if (oldSize != null && !oldSize.equals(this.previewSize)) {
            reopenCamera();
        }
    }

    @Override
    public void updateResolutionConfig(int width, int height, int maxWidth) {
        // The request is mutated in place, so this size and maxWidth persist into later
        // selections.
        this.resolutionRequest.alternativeSize = new Resolution(width, height);
        this.resolutionRequest.maxWidth = maxWidth;
        boolean swap = CameraHelper.isSwapped(CameraHelper.getDisplayRotation(this.context), getSensorOrientation());
        ResolutionSelector selector = new ResolutionSelector(this.resolutionRequest, swap, getPreviewSizes(), getPictureSizes());
        // The change is computed before applyResolution overwrites previewSize. A null old or new
        // size counts as unchanged and causes no reopen.
        boolean changed = this.previewSize != null && selector.getSelectedSize() != null && !this.previewSize.equals(selector.getSelectedSize());
        applyResolution(selector);
        if (changed) {
            Log.d("CameraKitSession", "Restart capture sessoion due to resetRequestPreviewSize width: " + width + ", height: " + height + ", maxSize: " + maxWidth);
            reopenCamera();
        }
    }

    @Override
    public boolean isPreviewing() {
        // The result depends only on whether the mode's supported parameters include
        // HW_SENSOR_HDR, not on whether frames are flowing.
        return this.modeCharacteristics != null && this.modeCharacteristics.getSupportedParameters() != null && this.modeCharacteristics.getSupportedParameters().contains(RequestKey.HW_SENSOR_HDR);
    }

    @Override
    public boolean isCapturing() {
        return isPreviewing();
    }

    @Override
    public boolean isFpsSupported(int width, int height) {
        // The requested size is stored in the config as capture size before the check, and the
        // answer follows isResolutionSupported.
        this.cameraConfig.captureWidth = width;
        this.cameraConfig.captureHeight = height;
        return isResolutionSupported(width, height);
    }

    /**
     * Single absolute time in ClockUtils milliseconds; the image listener compares it with the
     * current time per frame.
     */
    private class Deadline {
        public long deadlineMillis;

        private Deadline() {
            this.deadlineMillis = 0;
        }
    }
}
