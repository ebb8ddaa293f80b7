/*
 * Drives one Camera2 preview stream for the SDK and turns each YUV_420_888 image into a CPU
 * VideoFrame for the frame listener. The constructor either reuses the previous session's device,
 * characteristics, reader and buffer pool when the facing and resolution request are unchanged, or
 * stops that session and opens a camera. Opening a camera leads to onOpened, then startPreview,
 * then onConfigured, then startRepeatingRequest. Capture results and images arrive on the same
 * handler thread, where capture callbacks fill frameAttributesBuilder and the image listener
 * copies planes into pooled buffers and stamps each frame. Stabilization, fps range and resolution
 * changes edit requestBuilder and either resend the repeating request or restart the capture
 * session.
 */
package com.kwai.camerasdk.videoCapture.cameras.camera2;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CameraMetadata;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.Image;
import android.media.ImageReader;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Range;
import android.util.SizeF;
import android.view.Surface;

import com.kwai.camerasdk.KSCameraSDKException;
import com.kwai.camerasdk.log.Log;
import com.kwai.camerasdk.models.CameraStreamType;
import com.kwai.camerasdk.models.ColorSpace;
import com.kwai.camerasdk.models.DaenerysCaptureStabilizationMode;
import com.kwai.camerasdk.models.DaenerysCaptureStabilizationType;
import com.kwai.camerasdk.models.DisplayLayout;
import com.kwai.camerasdk.models.ErrorCode;
import com.kwai.camerasdk.models.VideoFrameSource;
import com.kwai.camerasdk.models.TuningParams;
import com.kwai.camerasdk.models.FrameParams;
import com.kwai.camerasdk.utils.ByteBufferUtils;
import com.kwai.camerasdk.utils.ClockUtils;
import com.kwai.camerasdk.utils.ObjectPool;
import com.kwai.camerasdk.video.VideoFrame;
import com.kwai.camerasdk.videoCapture.CameraSessionConfig;
import com.kwai.camerasdk.videoCapture.CameraController;
import com.kwai.camerasdk.videoCapture.CameraSession;
import com.kwai.camerasdk.videoCapture.FrameBuffer;
import com.kwai.camerasdk.videoCapture.FrameBufferFactory;
import com.kwai.camerasdk.videoCapture.cameras.AFAEController;
import com.kwai.camerasdk.videoCapture.cameras.CameraHelper;
import com.kwai.camerasdk.videoCapture.cameras.CameraUtils;
import com.kwai.camerasdk.videoCapture.cameras.FlashController;
import com.kwai.camerasdk.videoCapture.cameras.ResolutionRequest;
import com.kwai.camerasdk.videoCapture.cameras.ResolutionSelector;
import com.kwai.camerasdk.videoCapture.cameras.ZoomController;
import com.kwai.camerasdk.videoCapture.cameras.camera2.vendor.CachingExtendFeatures;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * A base class controller of camera2.
 */
@TargetApi(21)
public abstract class Camera2Session implements CameraSession {

  private static final String TAG = "Camera2Session";

  /**
   * Runs on the handler thread given to the reader, the same thread that receives capture
   * callbacks, so the shared builder, timestamps and buffer pool are touched by one thread only.
   */
  private final ImageReader.OnImageAvailableListener imageListener = new ImageReader.OnImageAvailableListener() {
    @Override
    public void onImageAvailable(ImageReader imageReader) {
      // Wall-clock arrival time, used as the frame pts once sensor timestamps are turned off.
      long checkTime = System.nanoTime();
      if (frameCallback == null) {
        return;
      }
      Image image = imageReader.acquireNextImage();
      if (image == null) {
        return;
      }
      // openStartTimeMs is non-zero only between openCamera and the first image, so only that
      // first frame gets the first-frame flag, the stats callback and the timestamp check below.
      boolean needSetFirstFrame = (openStartTimeMs != 0);
      if (openStartTimeMs != 0) {
        // Checked once per open: if the sensor clock is more than 1000 ms away from
        // elapsedRealtime, sensor timestamps are dropped for the rest of the session and every
        // later frame uses checkTime instead.
        if (useSensorTimestamp) {
          long curElapsedRealtimeNs = SystemClock.elapsedRealtimeNanos();
          if (Math.abs(TimeUnit.NANOSECONDS.toMillis(SystemClock.elapsedRealtimeNanos() - image.getTimestamp())) > 1000) {
            useSensorTimestamp = false;
            frameCallback.onError(ErrorCode.CAMERA_2_SENSOR_TIME_STAMP_ERROR,
                    (int)TimeUnit.NANOSECONDS.toMillis(curElapsedRealtimeNs - image.getTimestamp()));
            Log.e(TAG, "CAMERA_2_SENSOR_TIME_STAMP_ERROR : time stamp diff = " +
                    TimeUnit.NANOSECONDS.toMillis(curElapsedRealtimeNs - image.getTimestamp()));
          } else {
            // Offset that maps the elapsedRealtime base onto the System.nanoTime base; for example
            // nanoTime 5,200,000,000 and elapsedRealtime 5,000,000,000 give 200,000,000, so an
            // image stamped 4,990,000,000 gets pts 5,190,000,000 ns (5190 ms). A session built on
            // a reused device never enters this block, so its offset stays 0.
            timestampOffsetNs = System.nanoTime() - SystemClock.elapsedRealtimeNanos();
          }
        }
        // Reports open-to-first-frame latency, then clears openStartTimeMs so this block runs once
        // per open.
        sessionCallback.onStats(openStartTimeMs, SystemClock.uptimeMillis());
        openStartTimeMs = 0;
      }

      // Both pts sources share the System.nanoTime base, which keeps pts comparable after a switch
      // from sensor time to arrival time.
      long ptsNs = useSensorTimestamp ? image.getTimestamp() + timestampOffsetNs : checkTime;
      // Frames must have strictly rising pts; an equal or older one is reported with the gap in ns
      // cast to int, its image is closed so the reader does not run out of its 2 slots, and it is
      // dropped.
      if (lastPtsNs >= ptsNs) {
        Log.e(TAG, "error lastPtsNs(" + lastPtsNs + ") >= ptsNs(" + ptsNs + ")");
        frameCallback.onError(ErrorCode.CAMERA_2_PTS_ERROR, (int)(lastPtsNs - ptsNs));
        image.close();
        return;
      }
      lastPtsNs = ptsNs;

      // Assumes three planes in Y, U, V order, as YUV_420_888 provides.
      final Image.Plane[] planes = image.getPlanes();
      final Image.Plane yPlane = planes[0];
      final Image.Plane uPlane = planes[1];
      final Image.Plane vPlane = planes[2];
      final int yPlaneSize = yPlane.getBuffer().remaining();
      final int uPlaneSize = uPlane.getBuffer().remaining();
      final int vPlaneSize = vPlane.getBuffer().remaining();
      final int rowStride = yPlane.getRowStride();
      // The pool is built lazily from the first image's row stride, since the stride is only known
      // once an image exists.
      if (frameBufferPool == null) {
        createFrameBufferPool(rowStride, previewSize.getHeight());
      }
      FrameBuffer frameBuffer = frameBufferPool.acquire();
      // Every pooled buffer must hold rowStride * height * 12 / 8 bytes, for example 1344 * 720 *
      // 1.5 = 1,451,520; a stride or size change recreates the pool so the copy below fits.
      if (frameBuffer.byteBuffer.remaining() != rowStride * previewSize.getHeight() * ImageFormat.getBitsPerPixel(ImageFormat.YUV_420_888) / 8) {
        Log.w(TAG, "frame buffer size is not equal to rowStride * height!!! Try to recreate frameBufferPool");
        createFrameBufferPool(rowStride, previewSize.getHeight());
        frameBuffer = frameBufferPool.acquire();
      }
      int planeIndex = 0;
      // A chroma pixel stride of 2 means the plane interleaves U and V, so Y plus one chroma
      // buffer gives a semi-planar layout; planeIndex 2 marks V first and 1 marks U first, while 0
      // marks three separate planes. The (rowStride - width) zero bytes, for example 1344 - 1280 =
      // 64, bring a plane buffer whose last row stops at the visible width up to whole rows, so
      // the next plane starts on a row boundary.
      if (vPlane.getPixelStride() == 2) {
        ByteBufferUtils.append(frameBuffer.byteBuffer, yPlane.getBuffer());
        if (rowStride > previewSize.getWidth()) {
          frameBuffer.byteBuffer.put(new byte[rowStride - previewSize.getWidth()]);
        }
        ByteBufferUtils.append(frameBuffer.byteBuffer, vPlane.getBuffer());
        planeIndex = 2;
      } else if (uPlane.getPixelStride() == 2) {
        ByteBufferUtils.append(frameBuffer.byteBuffer, yPlane.getBuffer());
        if (rowStride > previewSize.getWidth()) {
          frameBuffer.byteBuffer.put(new byte[rowStride - previewSize.getWidth()]);
        }
        ByteBufferUtils.append(frameBuffer.byteBuffer, uPlane.getBuffer());
        planeIndex = 1;
      } else {
        ByteBufferUtils.append(frameBuffer.byteBuffer, yPlane.getBuffer());
        if (rowStride > previewSize.getWidth()) {
          frameBuffer.byteBuffer.put(new byte[rowStride - previewSize.getWidth()]);
        }
        ByteBufferUtils.append(frameBuffer.byteBuffer, uPlane.getBuffer());
        if (rowStride > previewSize.getWidth()) {
          frameBuffer.byteBuffer.put(new byte[rowStride - previewSize.getWidth()]);
        }
        ByteBufferUtils.append(frameBuffer.byteBuffer, vPlane.getBuffer());
        planeIndex = 0;
      }
      // Pixel data has been copied out, so the image is returned to the reader before the frame is
      // dispatched.
      image.close();
      // Frame width is the row stride, not the visible width; the padding columns are cropped away
      // by applyCropAttributes below.
      VideoFrame frame = VideoFrame.fromCpuFrame(frameBuffer, rowStride, previewSize.getHeight(),
              planeIndex, TimeUnit.NANOSECONDS.toMillis(ptsNs))
              .withTransform(TuningParams.newBuilder()
                      .setType(computeOrientation())
                      .setEnabled(cameraConfig.useFrontCamera).build());
      // Attaches the exposure, gain and contrast of the latest capture result as collected by
      // updateCaptureResult; it is empty after a new request is sent and until that request's
      // first result arrives.
      frame.attributes.setCrop(frameAttributesBuilder.build());
      frame.attributes.setHorizontalViewAngle(getHorizontalViewAngle());
      // The first frame at or past the deadline set by setFrameDuration is flagged as
      // capture-requested, and the deadline is cleared so only one frame carries the flag.
      if (pendingDeadline != null && ClockUtils.currentMillis() - pendingDeadline.deadline >= 0) {
        frame.attributes.setCaptureRequested(true);
        pendingDeadline = null;
      }
      // Passes the fit scale, fit size and stride padding so the frame is cropped to the requested
      // aspect and to the visible width.
      CameraHelper.applyCropAttributes(frame, previewScaleRatio, previewCropSize, rowStride - previewSize.getWidth());
      frame.attributes.setColorSpace(ColorSpace.kBt601FullRange);
      frame.attributes.setMirrored(cameraConfig.useFrontCamera);
      frame.attributes.setFirstFrame(needSetFirstFrame);
      frame.attributes.setFrameSource(VideoFrameSource.kFrameSourcePreview);
      frameCallback.onFrameAvailable(Camera2Session.this, frame);

    }
  };

  /**
   * Sensor timestamps are trusted only when the camera reports the REALTIME source; a null value
   * compares unequal and also turns them off.
   */
  private void updateTimestampSource(CameraCharacteristics cc) {
    useSensorTimestamp = cc.get(CameraCharacteristics.SENSOR_INFO_TIMESTAMP_SOURCE) ==
            CameraMetadata.SENSOR_INFO_TIMESTAMP_SOURCE_REALTIME;
  }

  /**
   * Pool buffers hold rowStride * height * 12 / 8 bytes, since YUV_420_888 reports 12 bits per
   * pixel; 1280 * 720 gives 1,382,400 bytes.
   */
  private void createFrameBufferPool(int rowStride, int height) {
    FrameBufferFactory pfBufferFactory = new FrameBufferFactory(rowStride
            * height * ImageFormat.getBitsPerPixel(ImageFormat.YUV_420_888) / 8);
    frameBufferPool = new ObjectPool<>(pfBufferFactory);
  }

  /**
   * Device callbacks arrive on the session handler, which assertCameraThread checks; a disconnect
   * or error tears the session down before reporting the failure.
   */
  private class DeviceStateCallback extends CameraDevice.StateCallback {
    @Override
    public void onOpened(CameraDevice camera) {
      assertCameraThread();
      Log.d(TAG, "Camera Opened");
      // The device must be stored before startPreview, which builds the capture request and
      // session from it.
      cameraDevice = camera;
      startPreview();
    }

    @Override
    public void onDisconnected(CameraDevice camera) {
      assertCameraThread();
      Log.e(TAG, "Camera onDisconnected");
      // stop runs before the failure callback so listeners see a released device.
      stop();
      sessionCallback.onFailure(FailureType.DISCONNECTED, com.kwai.camerasdk.models.ErrorCode.CAMERA_DISCONNECTED,
              new Exception("Camera2 OnDisconnected"));
    }

    @Override
    public void onError(CameraDevice camera, int error) {
      assertCameraThread();
      Log.e(TAG, "Camera onError errorCode = " + error);
      stop();
      sessionCallback.onFailure(FailureType.ERROR, com.kwai.camerasdk.models.ErrorCode.CAMREA_2_ONERROR,
              new Exception("" + error));
    }

    @Override
    public void onClosed(CameraDevice camera) {
      Log.d(TAG, "Camera device is closed");
    }
  }

  /**
   * Holder for the time in ClockUtils milliseconds after which the next preview frame is flagged
   * as capture-requested.
   */
  private class FrameDeadline {
    public long deadline = 0;
  }

  private final CameraSession.SessionListener sessionCallback;
  protected final Context context;
  protected final CameraManager cameraManager;
  protected final CameraSession.FrameListener frameCallback;

  protected CameraCharacteristics cameraCharacteristics;
  protected String cameraId;
  protected CameraDevice cameraDevice;
  protected CameraCaptureSession captureSession;
  protected CaptureRequest.Builder requestBuilder;
  protected final Handler handler;
  protected com.kwai.camerasdk.utils.Resolution previewSize;
  //crop the preview size to aspect ratio requirements
  protected com.kwai.camerasdk.utils.Resolution previewCropSize;
  /**
   * Scale from the selected capture size to the aspect-fitted crop size, passed to each frame's
   * crop attributes.
   */
  protected float previewScaleRatio = 1.0f;
  protected int awbMode = CameraMetadata.CONTROL_AWB_MODE_AUTO;

  protected ResolutionRequest resolutionRequest;
  protected final CameraSessionConfig cameraConfig;
  /**
   * Built fresh from every capture result and read by the image listener; sendCaptureRequest
   * clears it so frames do not carry values from an older request.
   */
  protected FrameParams.Builder frameAttributesBuilder = FrameParams.newBuilder();
  private final PictureControl pictureController;

  /**
   * Ranges from the characteristics plus the request template's default range, rebuilt by
   * collectFpsRanges on each startPreview.
   */
  private ArrayList<Range<Integer>> supportedFpsRanges = new ArrayList<>();
  private ImageReader imageReader;
  private ObjectPool<FrameBuffer> frameBufferPool;
  /**
   * Latest partial or total result, read by getFocalLength; null until the first capture callback.
   */
  private CaptureResult lastCaptureResult;
  /**
   * Uptime in ms when openCamera ran; non-zero means the first frame is still awaited.
   */
  private long openStartTimeMs = 0;
  private float focalLength = 0.0f;
  private float horizontalViewAngle = 0.0f;
  /**
   * Starts true and is fixed by updateTimestampSource, and can be turned off for good by the
   * first-frame check.
   */
  private boolean useSensorTimestamp = true;
  private long timestampOffsetNs = 0;
  /**
   * Pts of the last delivered frame in ns, used to reject frames that do not move forward in time.
   */
  private long lastPtsNs = 0;
  private DaenerysCaptureStabilizationType stabilizationType = DaenerysCaptureStabilizationType.kStabilizationTypeNone;

  private final Camera2ZoomController sessionHelper;
  private final Camera2FlashController flashController;
  private final Camera2AFAEController afaeController;

  // vendor feature
  private CachingExtendFeatures vendorController;
  /**
   * Set by setFrameDuration and cleared by the image listener once its deadline passes; null means
   * no pending request.
   */
  FrameDeadline pendingDeadline;

  @Override
  public ZoomController getCameraController() {
    return getSessionHelper();
  }

  @Override
  public FlashController getFlashController() {
    return getFlashController2();
  }

  @Override
  public AFAEController getAfAeController() {
    return getAfAeController2();
  }

  /**
   * The Handler binds to the calling thread's looper, so the constructor and every later call that
   * asserts the camera thread must run on that thread. Either branch ends with preview started or
   * a device open under way, unless characteristics cannot be read, in which case the failure is
   * reported and no camera is opened.
   */
  protected Camera2Session(Camera2Session prevSession, Context context,
                           CameraSession.SessionListener sessionCallback,
                           CameraSession.FrameListener frameCallback,
                           ResolutionRequest originResolutionRequest,
                           CameraSessionConfig config) {
    this.context = context;
    this.sessionCallback = sessionCallback;
    this.frameCallback = frameCallback;
    this.resolutionRequest = originResolutionRequest;
    this.cameraConfig = config;
    this.handler = new Handler();
    this.cameraManager = (CameraManager) this.context.getSystemService(Context.CAMERA_SERVICE);
    vendorController = new CachingExtendFeatures(context);
    this.sessionHelper = new Camera2ZoomController(this);
    this.flashController = new Camera2FlashController(this);
    this.afaeController = new Camera2AFAEController(this);
    this.pictureController = new PictureControl(this, this.sessionHelper);

    // Reuse path: the previous session is not stopped; its device, reader and pool are taken over
    // and the reader's listener is moved to this session so images reach this object. A new
    // capture session is then created on the same device.
    if (!isConfigChanged(prevSession)) {
      cameraId = prevSession.cameraId;
      cameraCharacteristics = prevSession.cameraCharacteristics;
      cameraDevice = prevSession.cameraDevice;
      imageReader = prevSession.imageReader;
      if (imageReader != null) {
        imageReader.setOnImageAvailableListener(imageListener, handler);
      }
      frameBufferPool = prevSession.frameBufferPool;
      logCharacteristics(cameraCharacteristics);
      updateTimestampSource(cameraCharacteristics);
      initResolution();
      startPreview();
      return;
    }

    // The previous device is closed before a new one is opened.
    if (prevSession != null) {
      prevSession.stop();
    }
    try {
      // Throws IllegalArgumentException when no camera exists, which the catch below reports as a
      // characteristics failure.
      selectCameraId(cameraConfig.useFrontCamera);
      cameraCharacteristics = cameraManager.getCameraCharacteristics(cameraId);
      updateTimestampSource(cameraCharacteristics);
      logCharacteristics(cameraCharacteristics);
    } catch (CameraAccessException e) {
      this.sessionCallback.onFailure(FailureType.ERROR, ErrorCode.CAMERA_GET_CHARACTERISTICS_FAILED, e);
      return;
    } catch (IllegalArgumentException argumentException) {
      this.sessionCallback.onFailure(FailureType.ERROR, ErrorCode.CAMERA_GET_CHARACTERISTICS_FAILED,
              argumentException);
      return;
    }
    initResolution();
    StringBuilder stringBuilder = new StringBuilder();
    stringBuilder.append("front: ");
    stringBuilder.append(cameraConfig.useFrontCamera);
    stringBuilder.append("max ae region nums: ");
    stringBuilder.append(cameraCharacteristics.get(CameraCharacteristics.CONTROL_MAX_REGIONS_AE));
    Log.d(TAG, stringBuilder.toString());
    // The preview itself starts later, from onOpened.
    openCamera();
  }

  /**
   * True for a first session, a facing change or a different ResolutionRequest object; requests
   * are compared by reference, so a mutated but identical object counts as unchanged.
   */
  protected boolean isConfigChanged(Camera2Session prev) {
    if (prev == null || prev.cameraConfig.useFrontCamera != this.cameraConfig.useFrontCamera
            || prev.resolutionRequest != this.resolutionRequest) {
      return true;
    }
    return false;
  }

  /**
   * openStartTimeMs is set before the open call so the first-frame stats measure the whole open;
   * each open failure is reported as CAMERA_OPEN_FAILED and leaves no device.
   */
  private void openCamera() {
    assertCameraThread();
    Log.d(TAG, "Opening camera");
    openStartTimeMs = SystemClock.uptimeMillis();
    this.sessionCallback.onFrameTimestamp(openStartTimeMs);

    try {
      cameraManager.openCamera(cameraId, new DeviceStateCallback(), handler);
    } catch (CameraAccessException e) {
      e.printStackTrace();
      sessionCallback.onFailure(FailureType.ERROR, ErrorCode.CAMERA_OPEN_FAILED, e);
    } catch (SecurityException e) {
      e.printStackTrace();
      sessionCallback.onFailure(FailureType.ERROR, ErrorCode.CAMERA_OPEN_FAILED, e);
    } catch (IllegalArgumentException e) {
      e.printStackTrace();
      sessionCallback.onFailure(FailureType.ERROR, ErrorCode.CAMERA_OPEN_FAILED, e);
    }
  }

  /**
   * The selector gets YUV preview sizes and JPEG picture sizes plus whether the display and sensor
   * orientations swap width and height.
   */
  private void initResolution() {
    int displayRotation = CameraHelper.getDisplayRotation(this.context);
    boolean isSwapped = CameraHelper.isSwapped(displayRotation, getSensorOrientation());
    com.kwai.camerasdk.utils.Resolution[] previewSizes = getPreviewSizes();
    com.kwai.camerasdk.utils.Resolution[] pictureSizes = getPictureSizes();
    ResolutionSelector resolutionSelector = new ResolutionSelector(resolutionRequest,
            isSwapped, previewSizes, pictureSizes);
    applyResolution(resolutionSelector);
  }

  /**
   * Fills previewSize, previewCropSize and previewScaleRatio and hands the picture sizes to the
   * picture controller; only logging follows, so callers decide whether a restart is needed.
   */
  private void applyResolution(ResolutionSelector resolutionSelector) {
    previewSize = resolutionSelector.getSelectedSize();
    previewCropSize = resolutionSelector.getFitSize();
    previewScaleRatio = resolutionSelector.getFitScale();

    this.pictureController.setSizes(resolutionSelector.getPreviewSize(), resolutionSelector.getOutputSize(),
            resolutionSelector.getOutputScale());
    Log.i(TAG, "initResolution resolutionRequest previewSize = " + resolutionRequest.alternativeSize.getWidth()
            + "x" + resolutionRequest.alternativeSize.getHeight() + " MaxPreviewSize = "
            + resolutionRequest.maxWidth + " CanCrop = " + resolutionRequest.keepAspect);
    if (resolutionRequest.limitSize != null) {
      Log.i(TAG, "initResolution requestChangePreviewSize = " + resolutionRequest.limitSize.getWidth() + "x"
              + resolutionRequest.limitSize.getHeight());
    }
    Log.i(TAG, "initResolution previewSize = " + previewSize.getWidth() + "x" + previewSize.getHeight());
    Log.i(TAG, "initResolution previewCropSize = " + previewCropSize.getWidth() + "x"
            + previewCropSize.getHeight());
    Log.i(TAG, "initResolution previewScaleRatio = " + previewScaleRatio);
    Log.i(TAG, "initResolution pictureSize = " + this.pictureController.getPreviewSize().getWidth() + "x" + this.pictureController.getPreviewSize().getHeight());
    Log.i(TAG, "initResolution pictureCropSize = " + this.pictureController.getPictureSize().getWidth() + "x" + this.pictureController.getPictureSize().getHeight());
    Log.i(TAG, "initResolution pictureScaleRatio = " + this.pictureController.getZoom());
  }

  /**
   * Returns the existing reader unless previewSize changed, in which case the old reader is closed
   * and a new 2-image YUV reader is made; each new reader gets this session's image listener on
   * the session handler.
   */
  protected ImageReader getImageReader() {
    if (imageReader == null) {
      imageReader = ImageReader.newInstance(previewSize.getWidth(), previewSize.getHeight(), ImageFormat.YUV_420_888, 2);
      imageReader.setOnImageAvailableListener(imageListener, handler);
    } else if (imageReader.getWidth() != previewSize.getWidth() || imageReader.getHeight() != previewSize.getHeight()) {
      imageReader.close();
      imageReader = ImageReader.newInstance(previewSize.getWidth(), previewSize.getHeight(),
              ImageFormat.YUV_420_888, 2);
      imageReader.setOnImageAvailableListener(imageListener, handler);
    }
    return imageReader;
  }

  /**
   * Builds the surface list, a request from the subclass, default 3A settings, fps range and
   * stabilization, then asks for a capture session; every failure is reported through
   * sessionCallback and leaves no repeating request.
   */
  private void startPreview() {
    assert cameraDevice != null;
    Log.i(TAG, "previewSize = " + previewSize.getWidth() + "x" + previewSize.getHeight());
    List<Surface> surfaces = new ArrayList<>();
    surfaces.add(getImageReader().getSurface());
    if (pictureController.isReady()) {
      surfaces.add(pictureController.getSurface());
    }
    try {
      this.requestBuilder = createCaptureRequest(cameraDevice, surfaces);
    } catch (KSCameraSDKException.CreateCaptureRequestFailedException e) {
      this.sessionCallback.onFailure(FailureType.ERROR,
              ErrorCode.CAMERA_2_CREATE_CAPTURE_REQUEST_FAILED, e);
      return;
    }
    // The reader returned here is the same one added to surfaces above, since previewSize has not
    // changed in between.
    this.requestBuilder.addTarget(getImageReader().getSurface());
    // Runs after the request exists because the template's default fps range is added to the list.
    refreshFpsRanges();

    // use fast noise reduction when the camera offers it
    Log.i(TAG, "start preview, seting denoise mode");
    if (CameraUtils.containsValue(cameraCharacteristics.
            get(CameraCharacteristics.NOISE_REDUCTION_AVAILABLE_NOISE_REDUCTION_MODES), CameraMetadata.NOISE_REDUCTION_MODE_FAST)) {
      requestBuilder.set(CaptureRequest.NOISE_REDUCTION_MODE, CameraMetadata.NOISE_REDUCTION_MODE_FAST);
    }

    requestBuilder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON);
    if (CameraUtils.containsValue(cameraCharacteristics.get(CameraCharacteristics.CONTROL_AF_AVAILABLE_MODES),
            CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_VIDEO)) {
      requestBuilder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_VIDEO);
    }
    requestBuilder.set(CaptureRequest.CONTROL_AWB_MODE, this.awbMode);
    if (CameraUtils.containsValue(cameraCharacteristics.get(CameraCharacteristics.CONTROL_AE_AVAILABLE_ANTIBANDING_MODES),
            CaptureRequest.CONTROL_AE_ANTIBANDING_MODE_AUTO)) {
      requestBuilder.set(CaptureRequest.CONTROL_AE_ANTIBANDING_MODE,
              CaptureRequest.CONTROL_AE_ANTIBANDING_MODE_AUTO);
    }
    // If the template turned OIS on and the camera can turn it off, it is turned off so that OIS
    // is only on when the selection below picks it.
    if (requestBuilder.get(CaptureRequest.LENS_OPTICAL_STABILIZATION_MODE) != null &&
            requestBuilder.get(CaptureRequest.LENS_OPTICAL_STABILIZATION_MODE) ==
                    CaptureRequest.LENS_OPTICAL_STABILIZATION_MODE_ON &&
            CameraUtils.containsValue(cameraCharacteristics.get(CameraCharacteristics.LENS_INFO_AVAILABLE_OPTICAL_STABILIZATION),
                    CaptureRequest.LENS_OPTICAL_STABILIZATION_MODE_OFF)) {
      requestBuilder.set(CaptureRequest.LENS_OPTICAL_STABILIZATION_MODE,
              CaptureRequest.LENS_OPTICAL_STABILIZATION_MODE_OFF);
    }
    // Same reset for system video stabilization, so EIS is only on when trySystemEis enables it.
    if (requestBuilder.get(CaptureRequest.CONTROL_VIDEO_STABILIZATION_MODE) != null &&
            requestBuilder.get(CaptureRequest.CONTROL_VIDEO_STABILIZATION_MODE) ==
                    CaptureRequest.CONTROL_VIDEO_STABILIZATION_MODE_ON &&
            CameraUtils.containsValue(cameraCharacteristics.get(CameraCharacteristics.CONTROL_AVAILABLE_VIDEO_STABILIZATION_MODES),
                    CaptureRequest.CONTROL_VIDEO_STABILIZATION_MODE_OFF)) {
      requestBuilder.set(CaptureRequest.CONTROL_VIDEO_STABILIZATION_MODE,
              CaptureRequest.CONTROL_VIDEO_STABILIZATION_MODE_OFF);
    }

    // The fps range is applied before stabilization; a false result is not checked, which leaves
    // the template's range in place.
    setCustomFpsRange(cameraConfig.minFps, cameraConfig.maxFps);

    // Reset before selection so a restart does not keep the previous type. Order of preference is
    // vendor feature first, then system EIS, then system OIS, each tried only while the type is
    // still None.
    stabilizationType = DaenerysCaptureStabilizationType.kStabilizationTypeNone;
    //try vendor eis
    selectVendorStabilization();

    //try system eis
    if (cameraConfig.videoStabilizationEnabled && stabilizationType == DaenerysCaptureStabilizationType.kStabilizationTypeNone &&
            (cameraConfig.stabilizationMode == DaenerysCaptureStabilizationMode.kStabilizationModeAuto
                    || cameraConfig.stabilizationMode == DaenerysCaptureStabilizationMode.kStabilizationModeEIS)) {
      // Reached only for Auto or EIS mode with stabilization enabled and no vendor feature chosen.
      if (trySystemEis()) {
        stabilizationType = DaenerysCaptureStabilizationType.kStabilizationTypeSystemEIS;
      }
    }

    //try system ois
    if (cameraConfig.videoStabilizationEnabled && stabilizationType == DaenerysCaptureStabilizationType.kStabilizationTypeNone &&
            (cameraConfig.stabilizationMode == DaenerysCaptureStabilizationMode.kStabilizationModeAuto ||
                    cameraConfig.stabilizationMode == DaenerysCaptureStabilizationMode.kStabilizationModeOIS)) {
      // Reached when system EIS was not enabled, in Auto or OIS mode.
      if (enableOpticalStabilization()) {
        stabilizationType = DaenerysCaptureStabilizationType.kStabilizationTypeSystemOIS;
      }
    }

    Log.d(TAG, "videoStabilizationEnabledIfSupport = " + cameraConfig.videoStabilizationEnabled + " mode = " +
            cameraConfig.stabilizationMode + " type = " + stabilizationType);
    // The session includes the picture surface when ready, so still captures can later target it
    // without reconfiguring.
    try {
      createCaptureSession(surfaces,
              new CameraCaptureSession.StateCallback() {
                @Override
                public void onConfigured(CameraCaptureSession session) {
                  assertCameraThread();
                  Log.d(TAG, "capture session is configured.");
                  // stop may have closed the device between the request and this callback, in
                  // which case the session is not used.
                  if (cameraDevice == null) {
                    Log.e(TAG, "onConfigured: cameraDevice == null");
                    return;
                  }
                  captureSession = session;
                  // sessionCallback.onSessionReady fires only once the repeating request has been
                  // accepted; a failure there is already reported by startRepeatingRequest.
                  if (startRepeatingRequest()) {
                    Log.d(TAG, "Capture device started successfully.");
                    sessionCallback.onSessionReady(Camera2Session.this);
                  }
                }

                @Override
                public void onConfigureFailed(CameraCaptureSession session) {
                  // The failed session is closed before the failure is reported, and
                  // captureSession stays unset.
                  session.close();
                  sessionCallback.onFailure(FailureType.ERROR,
                          ErrorCode.CAMERA_2_CONFIGURE_CAPTURE_SESSION_FAILED,
                          new KSCameraSDKException.CreateCaptureRequestFailedException("onConfigureFailed"));
                }
              }, handler);
    } catch (KSCameraSDKException.CreateCaptureRequestFailedException e) {
      this.sessionCallback.onFailure(FailureType.ERROR,
              ErrorCode.CAMERA_2_CREATE_CAPTURE_SESSION_FAILED, e);
    }
  }

  /**
   * Errors on close are swallowed and the field is cleared either way, so callers can always
   * follow with startPreview.
   */
  private void closeCaptureSession() {
    if (captureSession != null) {
      try {
        captureSession.close();
      } catch (Throwable ignored) {
      } finally {
        captureSession = null;
      }
    }
  }

  /**
   * Keeps the open device and rebuilds the capture session and request, which also re-runs
   * stabilization selection and recreates the reader if previewSize changed.
   */
  private void restartSession() {
    closeCaptureSession();
    startPreview();
    if (sessionCallback != null) {
      sessionCallback.onStarted();
    }
  }

  /**
   * Sets OIS on in the current request when the lens lists the ON mode, returning whether it did.
   */
  private boolean enableOpticalStabilization() {
    if (isOpticalStabilizationSupported()) {
      requestBuilder.set(CaptureRequest.LENS_OPTICAL_STABILIZATION_MODE,
              CaptureRequest.LENS_OPTICAL_STABILIZATION_MODE_ON);
      return true;
    }
    return false;
  }

  // vendor feature 2 is EIS, vendor feature 1 is OIS
  private void selectVendorStabilization() {
    // A null feature list means the vendor layer offers nothing for this camera and size, and no
    // vendor feature is enabled. In every vendor case OIS is also turned on when the lens supports
    // it, and Auto prefers feature 2 over feature 1.
    ArrayList<Integer> features = vendorController.getSupportedFeatures(cameraId, previewSize);
    if (features == null) {
      return;
    }

    ArrayList<Integer> functions = new ArrayList<>();

    if (cameraConfig.videoStabilizationEnabled) {
      switch (cameraConfig.stabilizationMode) {
        case kStabilizationModeEIS:
          if (features.contains(2)) {
            enableOpticalStabilization();
            functions.add(2);
            stabilizationType = DaenerysCaptureStabilizationType.kStabilizationTypeVendorEIS;
          }
          break;
        case kStabilizationModeOIS:
          if (features.contains(1)) {
            enableOpticalStabilization();
            functions.add(1);
            stabilizationType = DaenerysCaptureStabilizationType.kStabilizationTypeVendorOIS;
          }
          break;
        case kStabilizationModeAuto:
          if (features.contains(2)) {
            enableOpticalStabilization();
            functions.add(2);
            stabilizationType = DaenerysCaptureStabilizationType.kStabilizationTypeVendorEIS;
          } else if (features.contains(1)) {
            enableOpticalStabilization();
            functions.add(1);
            stabilizationType = DaenerysCaptureStabilizationType.kStabilizationTypeVendorOIS;
          }
          break;
        default:
          break;
      }
    }

    // Vendor features are switched on only when one was chosen.
    if (!functions.isEmpty()) {
      vendorController.enableFeatures(functions, true);
    }
  }

  /**
   * True only when the vendor layer lists feature 2 for the current camera and preview size.
   */
  private boolean hasVendorEis() {
    ArrayList<Integer> features = vendorController.getSupportedFeatures(cameraId, previewSize);
    if (features == null) {
      return false;
    }

    if (features.contains(2)) {
      return true;
    }
    return false;
  }

  /**
   * True only when the vendor layer lists feature 1 for the current camera and preview size.
   */
  private boolean hasVendorOis() {
    ArrayList<Integer> features = vendorController.getSupportedFeatures(cameraId, previewSize);
    if (features == null) {
      return false;
    }

    if (features.contains(1)) {
      return true;
    }
    return false;
  }

  /**
   * Turns the three framework exceptions into one SDK exception so startPreview reports them under
   * one error code.
   */
  protected void createCaptureSession(
          List<Surface> surfaces, CameraCaptureSession.StateCallback callback, Handler handler) {
    try {
      cameraDevice.createCaptureSession(surfaces, callback, handler);
    } catch (CameraAccessException e) {
      e.printStackTrace();
      throw new KSCameraSDKException.CreateCaptureRequestFailedException(e.getMessage());
    } catch (IllegalArgumentException e) {
      e.printStackTrace();
      throw new KSCameraSDKException.CreateCaptureRequestFailedException(e.getMessage());
    } catch (IllegalStateException e) {
      e.printStackTrace();
      throw new KSCameraSDKException.CreateCaptureRequestFailedException(e.getMessage());
    }
  }

  /**
   * Releases in order: capture session, preview reader, device, then the picture reader. It is
   * safe to call twice since each field is checked and cleared, and it must run on the camera
   * thread.
   */
  @Override
  public void stop() {
    assertCameraThread();
    Log.d(TAG, "Camera2Session stopping...");
    closeCaptureSession();

    if (imageReader != null) {
      imageReader.close();
      imageReader = null;
    }

    if (cameraDevice != null) {
      cameraDevice.close();
      cameraDevice = null;
    }

    this.pictureController.releaseImageReader();
    Log.d(TAG, "Camera2Session stop done");
  }

  /**
   * Empty before characteristics are loaded or when the camera has no stream map; sizes come from
   * the YUV_420_888 outputs that the preview reader uses.
   */
  @Override
  public com.kwai.camerasdk.utils.Resolution[] getPreviewSizes() {
    if (cameraCharacteristics == null) {
      Log.e(TAG, "getPreviewSizes in wrong state");
      return new com.kwai.camerasdk.utils.Resolution[0];
    }
    StreamConfigurationMap map = cameraCharacteristics.get(
            CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
    if (map == null) {
      return new com.kwai.camerasdk.utils.Resolution[0];
    }
    return com.kwai.camerasdk.utils.Resolution.fromSizes(map.getOutputSizes(ImageFormat.YUV_420_888));
  }

  /**
   * Same lookup as getPreviewSizes but for JPEG outputs.
   */
  @Override
  public com.kwai.camerasdk.utils.Resolution[] getPictureSizes() {
    if (cameraCharacteristics == null) {
      Log.e(TAG, "getPictureSizes in wrong state");
      return new com.kwai.camerasdk.utils.Resolution[0];
    }
    StreamConfigurationMap map = cameraCharacteristics.get(
            CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
    if (map == null) {
      return new com.kwai.camerasdk.utils.Resolution[0];
    }
    return com.kwai.camerasdk.utils.Resolution.fromSizes(map.getOutputSizes(ImageFormat.JPEG));
  }

  /**
   * Returns whether characteristics are loaded and the HDR scene mode appears in the camera's
   * scene mode list.
   */
  @Override
  public boolean isPreviewing() {
    return cameraCharacteristics != null
            && CameraUtils.containsValue(cameraCharacteristics.get(
            CameraCharacteristics.CONTROL_AVAILABLE_SCENE_MODES), CameraMetadata.CONTROL_SCENE_MODE_HDR);
  }

  /**
   * Returns the same YUV_420_888 output sizes as getPreviewSizes.
   */
  @Override
  public com.kwai.camerasdk.utils.Resolution[] getRecordingSizes() {
    if (cameraCharacteristics == null) {
      Log.e(TAG, "getRecordingSizes in wrong state");
      return new com.kwai.camerasdk.utils.Resolution[0];
    }
    final StreamConfigurationMap map = cameraCharacteristics.get(
            CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
    return com.kwai.camerasdk.utils.Resolution.fromSizes(map.getOutputSizes(ImageFormat.YUV_420_888));
  }

  /**
   * Highest upper bound among the collected ranges, or 0 when none are collected; ranges [15,30],
   * [24,24] and [30,30] give 30.
   */
  @Override
  public int getFrameRate() {
    if (supportedFpsRanges == null) {
      return 0;
    }
    int limitFrameRateLower = 0;
    for (Range<Integer> range : supportedFpsRanges) {
      int max = range.getUpper();
      if (max > limitFrameRateLower) {
        limitFrameRateLower = max;
      }
    }
    return limitFrameRateLower;
  }

  public final Camera2ZoomController getSessionHelper() {
    return this.sessionHelper;
  }

  public final Camera2FlashController getFlashController2() {
    return this.flashController;
  }

  /**
   * Converts a send failure into a sessionCallback failure and false; a missing session or device
   * only logs in sendCaptureRequest, so that case returns true.
   */
  protected boolean startRepeatingRequest() {
    try {
      sendCaptureRequest(true);
    } catch (KSCameraSDKException.SetCaptureRequestFailedException e) {
      e.printStackTrace();
      Log.e(TAG, e.getMessage());
      sessionCallback.onFailure(FailureType.ERROR, ErrorCode.CAMERA_2_SET_CAPTURE_REQUEST_FAILED, e);
      return false;
    }
    return true;
  }

  /**
   * Sends the current requestBuilder state either as the repeating preview request or as a single
   * capture; both use the same callback, which keeps lastCaptureResult and the frame attributes
   * current.
   */
  protected void sendCaptureRequest(final boolean isRepeating) {
    // Cleared before sending so frames that arrive before this request's first result carry no
    // stale exposure data.
    frameAttributesBuilder.clear();
    CameraCaptureSession.CaptureCallback camera2Callback = new CameraCaptureSession.CaptureCallback() {
      @Override
      public void onCaptureProgressed(CameraCaptureSession session, CaptureRequest request,
                                      CaptureResult partialResult) {
        lastCaptureResult = partialResult;
      }

      @Override
      public void onCaptureCompleted(CameraCaptureSession session, CaptureRequest request,
                                     TotalCaptureResult result) {
        lastCaptureResult = result;
        updateCaptureResult(result);
      }
    };
    // Returns silently when the session or device is gone, so callers cannot tell this case from
    // success.
    if (captureSession == null) {
      Log.e(TAG, "setCaptureRequest captureSession == null");
      return;
    }
    if (cameraDevice == null) {
      Log.e(TAG, "setCaptureRequest cameraDevice == null");
      return;
    }
    try {
      if (isRepeating) {
        captureSession.setRepeatingRequest(requestBuilder.build(), camera2Callback, handler);
      } else {
        captureSession.capture(requestBuilder.build(), camera2Callback, handler);
      }
    } catch (CameraAccessException e) {
      e.printStackTrace();
      throw new KSCameraSDKException.SetCaptureRequestFailedException(e.getMessage());
    } catch (SecurityException e) {
      e.printStackTrace();
      throw new KSCameraSDKException.SetCaptureRequestFailedException(e.getMessage());
    } catch (IllegalStateException e) {
      e.printStackTrace();
      throw new KSCameraSDKException.SetCaptureRequestFailedException(e.getMessage());
    } catch (IllegalArgumentException e) {
      e.printStackTrace();
      throw new KSCameraSDKException.SetCaptureRequestFailedException(e.getMessage());
    }
  }

  /**
   * Records 3A values for the next frames; gain and contrast are ratios against the sensor's
   * minimum sensitivity.
   */
  private void updateCaptureResult(CaptureResult result) {
    if (frameCallback != null) {
      frameAttributesBuilder.clear();
      frameAttributesBuilder.setTimestamp(ClockUtils.currentMillis());
      if (result.get(CaptureResult.SENSOR_EXPOSURE_TIME) != null) {
        // Exposure in ns becomes seconds: 33,333,333 ns gives 0.0333 s.
        frameAttributesBuilder.setExposure(
                result.get(CaptureResult.SENSOR_EXPOSURE_TIME) / 1000.0f / 1000.0f / 1000.0f);
      }
      if (result.get(CaptureResult.SENSOR_SENSITIVITY) != null) {
        // Gain is sensitivity over the minimum: ISO 400 with a minimum of 100 gives 4.0.
        int minSensitivity = cameraCharacteristics.get(CameraCharacteristics.SENSOR_INFO_SENSITIVITY_RANGE).getLower();
        frameAttributesBuilder.setGain(result.get(CaptureResult.SENSOR_SENSITIVITY) / (float) minSensitivity);
        // Contrast here is maximum analog sensitivity over the minimum: 800 over 100 gives 8.0,
        // set only when the camera reports a maximum.
        if (cameraCharacteristics.get(CameraCharacteristics.SENSOR_MAX_ANALOG_SENSITIVITY) != null) {
          int maxSensitivity = cameraCharacteristics.get(CameraCharacteristics.SENSOR_MAX_ANALOG_SENSITIVITY);
          frameAttributesBuilder.setContrast(maxSensitivity / (float) minSensitivity);
        }
      }
    }
  }

  /**
   * Picks the first id whose facing matches the preference, and falls back to the first listed id
   * when none matches; it only fills cameraId when it is still null, which holds for a new
   * session.
   */
  private void selectCameraId(boolean preferFrontCamera) {
    String[] cameraList = getCameraIdList();
    for (String id : cameraList) {
      if (preferFrontCamera && isFrontFacingCamera(id)) {
        cameraId = id;
        break;
      } else if (!preferFrontCamera && isBackCamera(id)) {
        cameraId = id;
        break;
      }
    }

    // An empty list, including one from a failed id query, throws, and the constructor reports
    // that as a characteristics failure.
    if (cameraId == null) {
      if (cameraList.length > 0) {
        cameraId = cameraList[0];
      } else {
        throw new IllegalArgumentException("Cannot find camera.");
      }
    }
  }

  /**
   * An access error yields an empty list, which selectCameraId turns into its no-camera exception.
   */
  private String[] getCameraIdList() {
    try {
      return cameraManager.getCameraIdList();
    } catch (CameraAccessException e) {
      Log.d(TAG, "camera access exception: " + e);
      return new String[]{};
    }
  }


  /**
   * A camera whose characteristics cannot be read counts as neither front nor back.
   */
  private boolean isFrontFacingCamera(String id) {
    CameraCharacteristics cc = getCharacteristics(id);
    return cc != null && cc.get(CameraCharacteristics.LENS_FACING)
            == CameraMetadata.LENS_FACING_FRONT;
  }

  private boolean isBackCamera(String id) {
    CameraCharacteristics cc = getCharacteristics(id);
    return cc != null && cc.get(CameraCharacteristics.LENS_FACING)
            == CameraMetadata.LENS_FACING_BACK;
  }

  /**
   * Returns null on access or state errors so the facing checks can treat the id as no match.
   */
  private CameraCharacteristics getCharacteristics(String id) {
    try {
      return cameraManager.getCameraCharacteristics(id);
    } catch (CameraAccessException e) {
      e.printStackTrace();
      return null;
    } catch (IllegalStateException e) {
      e.printStackTrace();
      return null;
    }
  }

  /**
   * Logs the capabilities that bear on exposure, gain and timestamp handling for later diagnosis.
   */
  private void logCharacteristics(CameraCharacteristics cc) {
    Log.d(TAG, "INFO_SUPPORTED_HARDWARE_LEVEL : " +
            cc.get(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL));
    Log.d(TAG, "SENSOR_INFO_EXPOSURE_TIME_RANGE : " +
            cc.get(CameraCharacteristics.SENSOR_INFO_EXPOSURE_TIME_RANGE));
    Log.d(TAG, "SENSOR_INFO_SENSITIVITY_RANGE : " +
            cc.get(CameraCharacteristics.SENSOR_INFO_SENSITIVITY_RANGE));
    Log.d(TAG, "SENSOR_MAX_ANALOG_SENSITIVITY : " +
            cc.get(CameraCharacteristics.SENSOR_MAX_ANALOG_SENSITIVITY));
    Log.d(TAG, "CONTROL_AE_COMPENSATION_STEP : " +
            cc.get(CameraCharacteristics.CONTROL_AE_COMPENSATION_STEP));
    Log.d(TAG, "CONTROL_AE_COMPENSATION_RANGE : " +
            cc.get(CameraCharacteristics.CONTROL_AE_COMPENSATION_RANGE));
    Log.d(TAG, "SENSOR_INFO_TIMESTAMP_SOURCE : " +
            cc.get(CameraCharacteristics.SENSOR_INFO_TIMESTAMP_SOURCE));
  }

  /**
   * Rotation in degrees applied to each frame. The back camera turns the display rotation the
   * other way: a back sensor at 90 with display 90 gives (90 + 270) % 360 = 0, and display 0 gives
   * (90 + 360) % 360 = 90; a front sensor at 270 with display 90 gives 0. Without characteristics
   * the sensor is taken as 270 for front and 90 for back.
   */
  protected int computeOrientation() {
    int rotation = CameraHelper.getDisplayRotation(context);
    if (!cameraConfig.useFrontCamera) {
      rotation = 360 - rotation;
    }
    int cameraOrientation;
    if (cameraCharacteristics == null) {
      cameraOrientation = cameraConfig.useFrontCamera ? 270 : 90;
    } else {
      cameraOrientation = cameraCharacteristics.get(CameraCharacteristics.SENSOR_ORIENTATION);
    }

    return (cameraOrientation + rotation) % 360;
  }

  /**
   * Subclasses choose the request template and may add targets from surfaceList; startPreview adds
   * the preview reader as a target afterwards. Throwing CreateCaptureRequestFailedException aborts
   * the preview start.
   */
  protected abstract CaptureRequest.Builder createCaptureRequest(
          CameraDevice cameraDevice, List<Surface> surfaceList);

  /**
   * Throws unless called on the looper thread of the handler created in the constructor.
   */
  private void assertCameraThread() {
    if (Thread.currentThread() != handler.getLooper().getThread()) {
      throw new IllegalStateException("Wrong Thread");
    }
  }

  /**
   * Builds the matrix from the current crop region as well as the sizes and orientations, so it
   * must be recomputed after zoom or resolution changes.
   */
  public Matrix computeDisplayTransform(com.kwai.camerasdk.utils.Resolution displaySize, DisplayLayout displayLayout) {
    int displayRotation = CameraHelper.getDisplayRotation(context);
    int sensorOrientation = getSensorOrientation();

    Matrix matrix = Camera2Utils.computeMatrix(cameraCharacteristics, cameraConfig.useFrontCamera,
            displayRotation, sensorOrientation,
            displaySize, previewSize, previewCropSize, displayLayout, getSessionHelper().getCropRegion());
    return matrix;
  }

  /**
   * Requires loaded characteristics; it is not guarded against null.
   */
  @Override
  public int getSensorOrientation() {
    return cameraCharacteristics.get(CameraCharacteristics.SENSOR_ORIENTATION);
  }

  /**
   * Full sensor output size that frames are captured at, before aspect cropping.
   */
  @Override
  public com.kwai.camerasdk.utils.Resolution getCameraCaptureSize() {
    return previewSize;
  }

  /**
   * Aspect-fitted crop of the capture size, which is what frames show after cropping.
   */
  @Override
  public com.kwai.camerasdk.utils.Resolution getPreviewSize() {
    return previewCropSize;
  }

  @Override
  public com.kwai.camerasdk.utils.Resolution getPictureSize() {
    return this.pictureController.getPictureSize();
  }

  public Camera2AFAEController getAfAeController2() {
    return this.afaeController;
  }

  /**
   * The flag stored here is videoStabilizationEnabled; a value equal to the current one does
   * nothing. The session restarts only when the active stabilization mode has a system or vendor
   * implementation, since otherwise startPreview would pick the same type again.
   */
  @Override
  public void setMirror(boolean mirror) {
    if (mirror == cameraConfig.videoStabilizationEnabled) {
      return;
    }
    cameraConfig.videoStabilizationEnabled = mirror;

    boolean shouldRestart = false;

    // Modes with no case here store the new flag without a restart.
    switch (cameraConfig.stabilizationMode) {
      case kStabilizationModeAuto:
        if (isSystemEisSupported() || hasVendorEis() || hasVendorOis()) {
          shouldRestart = true;
        }
        break;

      case kStabilizationModeEIS:
        if (isSystemEisSupported() || hasVendorEis()) {
          shouldRestart = true;
        }
        break;

      case kStabilizationModeOIS:
        if (isOpticalStabilizationSupported() || hasVendorOis()) {
          shouldRestart = true;
        }
        break;
    }

    if (shouldRestart) {
      restartSession();
    }
  }

  @Override
  public DaenerysCaptureStabilizationType getStabilizationType() {
    return stabilizationType;
  }

  /**
   * Stores the range in the config first, so the clamp in isResolutionSupported leaves it as
   * given, then applies it and resends the request.
   */
  @Override
  public boolean isFpsSupported(int minFps, int maxFps) {
    cameraConfig.minFps = minFps;
    cameraConfig.maxFps = maxFps;
    return isResolutionSupported(minFps, maxFps);
  }

  /**
   * Narrows the range to the configured one, so with config 15 to 30 a call with 10 and 60 becomes
   * 15 to 30. The return value reflects only whether the repeating request was resent, not whether
   * a matching fps range was found.
   */
  @Override
  public boolean isResolutionSupported(int minFps, int maxFps) {
    maxFps = Math.min(maxFps, cameraConfig.maxFps);
    minFps = Math.max(minFps, cameraConfig.minFps);
    setCustomFpsRange(minFps, maxFps);
    return startRepeatingRequest();
  }

  /**
   * With a positive minimum, the requested range is used as it stands when one supported range
   * contains it: 20 to 30 with [15,30] available sets [20,30]. With no such range, or a minimum of
   * 0 or less, only the maximum is matched; a minimum above the maximum changes nothing and
   * returns false.
   */
  private boolean setCustomFpsRange(int minFps, int maxFps) {
    if (minFps > maxFps) {
      Log.e(TAG, "setRangeFpsSupportCustomRange error : minFps = " + minFps +
              " maxFps = " + maxFps);
      return false;
    }
    if (minFps <= 0) {
      return setMaxFpsRange(maxFps);
    }
    Range<Integer> targetLimitRange = null;
    for (Range<Integer> range : supportedFpsRanges) {
      if (range.getUpper() >= maxFps && minFps >= range.getLower()) {
        targetLimitRange = new Range<>(minFps, maxFps);
        break;
      }
    }
    if (targetLimitRange != null) {
      Log.d(TAG, "setPreviewFpsRange : " + targetLimitRange.getLower() + " ~ " + targetLimitRange.getUpper());
      requestBuilder.set(CaptureRequest.CONTROL_AE_TARGET_FPS_RANGE, targetLimitRange);
      return true;
    } else {
      return setMaxFpsRange(maxFps);
    }
  }

  /**
   * Among ranges that contain maxFps, takes the one with the lowest floor and caps it at maxFps:
   * maxFps 24 with [15,30], [7,30] and [24,24] picks [7,30] and sets [7,24]. When no range
   * contains maxFps the request is left unchanged and false is returned.
   */
  private boolean setMaxFpsRange(int maxFps) {
    Range<Integer> targetLimitRange = null;
    for (Range<Integer> range : supportedFpsRanges) {
      if (range.getUpper() >= maxFps && maxFps >= range.getLower()) {
        if (targetLimitRange == null) {
          targetLimitRange = range;
        } else {
          // Ties on the lower bound keep the range found first.
          if (range.getLower() < targetLimitRange.getLower()) {
            targetLimitRange = range;
          }
        }
      }
    }
    if (targetLimitRange != null) {
      Range<Integer> newRange = new Range<>(targetLimitRange.getLower(), maxFps);
      Log.d(TAG, "setPreviewFpsRange : " + newRange.getLower() + " ~ " + newRange.getUpper());
      requestBuilder.set(CaptureRequest.CONTROL_AE_TARGET_FPS_RANGE, newRange);
      return true;
    }
    return false;
  }

  /**
   * Try to use system EIS - Electronic Image Stabilization
   *
   * @return true if it is enabled.
   */
  private boolean trySystemEis() {
    // Sets the request's video stabilization to ON when supported; the change takes effect once
    // the request is sent.
    if (isSystemEisSupported()) {
      requestBuilder.set(CaptureRequest.CONTROL_VIDEO_STABILIZATION_MODE, CaptureRequest.CONTROL_VIDEO_STABILIZATION_MODE_ON);
      return true;
    } else {
      Log.w(TAG, "SystemVideoStabilization is not supported for camera " + cameraId);
      return false;
    }
  }

  /**
   * System EIS is only offered for the record stream type, and only when the camera lists the ON
   * mode.
   */
  private boolean isSystemEisSupported() {
    if (cameraConfig.streamType != CameraStreamType.kCameraRecordStream) {
      return false;
    }

    if (cameraCharacteristics == null ||
            cameraCharacteristics.get(CameraCharacteristics.CONTROL_AVAILABLE_VIDEO_STABILIZATION_MODES) ==
                    null) {
      return false;
    }

    int[] availableVideoStabilizationModes =
            cameraCharacteristics.get(CameraCharacteristics.CONTROL_AVAILABLE_VIDEO_STABILIZATION_MODES);
    for (int mode : availableVideoStabilizationModes) {
      if (mode == CameraCharacteristics.CONTROL_VIDEO_STABILIZATION_MODE_ON) {
        return true;
      }
    }

    return false;
  }

  /**
   * True only when the lens lists the OIS ON mode; null characteristics or a missing list count as
   * unsupported.
   */
  private boolean isOpticalStabilizationSupported() {
    if (cameraCharacteristics == null ||
            cameraCharacteristics.get(CameraCharacteristics.LENS_INFO_AVAILABLE_OPTICAL_STABILIZATION) == null) {
      return false;
    }

    int[] availableOisModes =
            cameraCharacteristics.get(CameraCharacteristics.LENS_INFO_AVAILABLE_OPTICAL_STABILIZATION);
    for (int mode : availableOisModes) {
      if (mode == CaptureRequest.LENS_OPTICAL_STABILIZATION_MODE_ON) {
        return true;
      }
    }

    return false;
  }

  /**
   * Any failure, including a runtime one from the camera service, is rethrown as the SDK's
   * IllegalStateException.
   */
  public static int getCameraCount(Context context) {
    CameraManager cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
    try {
      String[] cameraList = cameraManager.getCameraIdList();
      return cameraList.length;
    } catch (Throwable e) {
      e.printStackTrace();
      throw new KSCameraSDKException.IllegalStateException(e.getMessage());
    }
  }

  /**
   * Keeps the last positive focal length from a capture result, so a missing or zero value in a
   * later result returns the previous one; before any result it returns the stored value, 0 at
   * first.
   */
  @Override
  public float getFocalLength() {
    if (lastCaptureResult != null) {
      Float focalLength = lastCaptureResult.get(CaptureResult.LENS_FOCAL_LENGTH);
      if (focalLength == null) {
        focalLength = 0F;
      }

      // Only a positive value replaces the stored focal length.
      if (focalLength > 0) {
        this.focalLength = focalLength;
      }
      return this.focalLength;
    } else {
      Log.e(TAG, "getFocalLength: captureResult is null");
      return focalLength;
    }
  }

  /**
   * Computed once and then cached while positive, using 2 * atan(sensorWidth / (2 * focalLength));
   * a 5.6 mm wide sensor with a 4.0 mm lens gives 2 * atan(0.7), about 70 degrees. It stays 0
   * until a capture result supplies a focal length, and is called for every frame.
   */
  @Override
  public float getHorizontalViewAngle() {
    if (horizontalViewAngle <= 0) {
      if (null != cameraCharacteristics) {
        SizeF physicalSize = cameraCharacteristics.get(CameraCharacteristics.SENSOR_INFO_PHYSICAL_SIZE);
        float currentFocalLength = getFocalLength();
        if (physicalSize != null && currentFocalLength > 0) {
          horizontalViewAngle =
                  (float) Math.toDegrees((float) (2
                          * Math.atan(physicalSize.getWidth() / (2 * currentFocalLength))));
        }
      } else {
        Log.e(TAG, "getHorizontalViewAngle: characteristics is null ");
        horizontalViewAngle = 0;
      }
    }

    // Any angle above 100 degrees is replaced by 65 and kept, so the error is logged once.
    if (horizontalViewAngle > 100) {
      Log.e(TAG, "getHorizontalViewAngle error value : " + horizontalViewAngle);
      horizontalViewAngle = 65.0f;
    }

    return horizontalViewAngle;
  }

  /**
   * Takes a picture only when the picture controller has a surface ready; otherwise the callback
   * is not invoked from here.
   */
  @Override
  public void setPictureCallback(CameraController.PictureCallback callback, boolean isHdr) {
    if (this.pictureController.isReady()) {
      this.pictureController.takePicture(callback);
    }
  }

  @Override
  public boolean isCapturing() {
    return false;
  }

  /**
   * The deadline counts from now in ClockUtils milliseconds, and a later call replaces any
   * deadline still pending.
   */
  @Override
  public void setFrameDuration(long duration) {
    pendingDeadline = new FrameDeadline();
    pendingDeadline.deadline = ClockUtils.currentMillis() + duration;
  }

  /**
   * Called from startPreview after the request builder exists.
   */
  private void refreshFpsRanges() {
    collectFpsRanges();
  }

  /**
   * The list is cleared even when it cannot be refilled, so getFrameRate returns 0 before a
   * request exists.
   */
  private void collectFpsRanges() {
    supportedFpsRanges.clear();

    if (cameraCharacteristics == null || requestBuilder == null) {
      return;
    }

    Range<Integer>[] supportedRanges =
            cameraCharacteristics.get(CameraCharacteristics.CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES);
    if (supportedRanges != null) {
      for (Range<Integer> range : supportedRanges) {
        supportedFpsRanges.add(range);
      }
    }

    // The request template's own range is added so fps matching can also use it; it may repeat a
    // range already listed.
    Range<Integer> stablizationRange =
            requestBuilder.get(CaptureRequest.CONTROL_AE_TARGET_FPS_RANGE);
    if (stablizationRange != null) {
      supportedFpsRanges.add(stablizationRange);
    }
  }

  /**
   * Recomputes the sizes. An open session is restarted when the selected capture size changes.
   */
  @Override
  public void setResolution(com.kwai.camerasdk.utils.Resolution previewSize) {
    // A restart happens only when a device is open and the selected capture size actually changed;
    // otherwise the new sizes take effect on the next startPreview.
    com.kwai.camerasdk.utils.Resolution oldSize = this.previewSize;
    resolutionRequest.limitSize = previewSize;
    initResolution();
    if (cameraDevice != null && oldSize != null && !oldSize.equals(this.previewSize)) {
      restartSession();
    }
  }

  /**
   * Updates the request in place, so isConfigChanged still sees the same object and a later
   * session built from this one reuses the device.
   */
  @Override
  public void updateResolutionConfig(int previewWidth, int previewHeight, int maxWidth) {
    resolutionRequest.alternativeSize = new com.kwai.camerasdk.utils.Resolution(previewWidth, previewHeight);
    resolutionRequest.maxWidth = maxWidth;
    int displayRotation = CameraHelper.getDisplayRotation(this.context);
    boolean isSwapped = CameraHelper.isSwapped(displayRotation, getSensorOrientation());
    com.kwai.camerasdk.utils.Resolution[] previewSizes = getPreviewSizes();
    com.kwai.camerasdk.utils.Resolution[] pictureSizes = getPictureSizes();
    ResolutionSelector resolutionSelector = new ResolutionSelector(resolutionRequest,
            isSwapped, previewSizes, pictureSizes);

    boolean needRestartPreview = false;
    // The comparison must run before applyResolution overwrites previewSize; a restart follows
    // only when both sizes are known and differ.
    if (this.previewSize != null && resolutionSelector.getSelectedSize() != null) {
      if (!this.previewSize.equals(resolutionSelector.getSelectedSize())) {
        needRestartPreview = true;
      }
    }
    applyResolution(resolutionSelector);

    if (needRestartPreview) {
      restartSession();
    }
  }

  /**
   * Returns the front-camera flag from the config.
   */
  @Override
  public boolean isHdrSupported() {
    return cameraConfig.useFrontCamera;
  }

  @Override
  public void setHdrEnabled(boolean enableHdr) {
    Log.i(TAG, "Camera2 do not support ZSL currently.");
  }

  @Override
  public void setZeroShutterLag(boolean enable) {}

  /**
   * Returns whether the picture controller is ready, not the lens facing.
   */
  @Override
  public boolean isFrontCamera() {
    return this.pictureController.isReady();
  }
}
