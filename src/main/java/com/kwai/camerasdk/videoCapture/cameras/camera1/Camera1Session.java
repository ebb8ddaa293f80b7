/*
 * Wraps an android.hardware.Camera device as a capture session. The constructor either opens a new
 * camera or takes over the previous session's open camera, buffers and texture, then starts
 * preview and tells the session listener it is ready. Preview frames arrive as NV21 byte arrays in
 * a set of three callback buffers. Each frame is copied into a pooled FrameBuffer, wrapped as a
 * VideoFrame with rotation, crop, mirror and view-angle attributes, and passed to the frame
 * listener before the array goes back to the camera. Stills go through takePicture, whose JPEG
 * callback decodes the image to ARGB pixels, emits it as a frame and restarts preview unless ZSL
 * is on. Settings such as fps, resolution and ZSL are changed by reading Camera.Parameters,
 * editing and re-applying them, sometimes with a preview restart or a full reopen.
 */
package com.kwai.camerasdk.videoCapture.cameras.camera1;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.media.ExifInterface;
import android.os.Handler;
import android.os.SystemClock;

import com.kwai.camerasdk.KSCameraSDKException;
import com.kwai.camerasdk.log.Log;
import com.kwai.camerasdk.models.ColorSpace;
import com.kwai.camerasdk.models.DaenerysCaptureStabilizationMode;
import com.kwai.camerasdk.models.DaenerysCaptureStabilizationType;
import com.kwai.camerasdk.models.DisplayLayout;
import com.kwai.camerasdk.models.ErrorCode;
import com.kwai.camerasdk.models.TuningParams;
import com.kwai.camerasdk.models.VideoFrameSource;
import com.kwai.camerasdk.utils.ClockUtils;
import com.kwai.camerasdk.utils.ObjectPool;
import com.kwai.camerasdk.utils.Resolution;
import com.kwai.camerasdk.video.VideoFrame;
import com.kwai.camerasdk.videoCapture.CameraSessionConfig;
import com.kwai.camerasdk.videoCapture.CameraController;
import com.kwai.camerasdk.videoCapture.CameraSession;
import com.kwai.camerasdk.videoCapture.FrameBuffer;
import com.kwai.camerasdk.videoCapture.FrameBufferFactory;
import com.kwai.camerasdk.videoCapture.zsl.ZslHelper;
import com.kwai.camerasdk.videoCapture.cameras.AFAEController;
import com.kwai.camerasdk.videoCapture.cameras.CameraHelper;
import com.kwai.camerasdk.videoCapture.cameras.CameraUtils;
import com.kwai.camerasdk.videoCapture.cameras.FlashController;
import com.kwai.camerasdk.videoCapture.cameras.ResolutionRequest;
import com.kwai.camerasdk.videoCapture.cameras.ResolutionSelector;
import com.kwai.camerasdk.videoCapture.cameras.ZoomController;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public abstract class Camera1Session implements CameraSession {
  private static final String TAG = "Camera1Session";

  /**
   * Static, so a value set by one session carries over to every later session; it starts at 0 and
   * can only change to JPEG, in startPreview.
   */
  private static int pictureFormat = 0;

  protected final CameraSession.FrameListener frameListener;
  private final CameraSession.SessionListener sessionListener;

  private final Camera1ZoomController cameraFeatures;
  private final Camera1FlashController flashController;
  private final Camera1AFAEController afaeController;

  protected final Context context;
  protected final CameraSessionConfig captureConfig;
  protected final Handler mainHandler; // handler for currentThread with a Looper.

  protected int cameraId;
  protected Camera camera;
  protected Camera.CameraInfo cameraInfo;

  protected ResolutionRequest resolutionRequest;
  protected Resolution currentPreviewSize;
  /**
   * previewSize is what the camera delivers, previewCropSize and previewScaleRatio describe the
   * crop applied to it; all are set together in applyResolutions, and the picture fields follow
   * the same pattern.
   */
  protected Resolution previewSize, previewCropSize;
  protected Resolution pictureSize, pictureCropSize;
  protected List<Integer> supportedPictureFormats;
  protected int maxMeteringAreas;
  protected int maxFocusAreas;
  protected float previewScaleRatio, pictureScaleRatio;

  /**
   * Byte length of one NV21 preview frame, width * height * 12 / 8; for 1280x720 that is 921600 *
   * 12 / 8 = 1382400 bytes. Callback buffers and the frame pool are sized from it and must be
   * rebuilt whenever it changes.
   */
  protected int frameSize;

  /**
   * Hands out FrameBuffers of frameSize bytes; a new pool replaces it each time frameSize is
   * recomputed.
   */
  private ObjectPool<FrameBuffer> frameBufferPool;
  private SurfaceTexture previewTexture;
  /**
   * Created only when captureConfig.smoothTimestamps is set, and only after camera.startPreview
   * succeeds; stays null otherwise, and preview frames then use raw clock times.
   */
  private TimestampSmoother timestampMapper;

  private Camera.ShutterCallback shutterCallback;
  private Camera.PictureCallback rawPictureCallback;
  private Camera.PictureCallback jpegPictureCallback;
  private CameraController.PictureCallback pictureCallback;

  private List<int[]> fpsRanges;
  /**
   * Set by setFrameDuration and cleared by the first preview frame whose time has reached
   * scheduledTime, so at most one frame per request is flagged as a capture.
   */
  PendingCapture pendingCapture;

  /**
   * Nonzero only between openCamera and the first preview frame; zero means the first-frame stats
   * were already reported or the camera was inherited.
   */
  private long firstFrameRequestTime;
  /**
   * Cached view angle; a value of zero or below makes getHorizontalViewAngle query the camera
   * again.
   */
  private float horizontalViewAngle;

  /**
   * zslEnabled records whether the last configureParameters turned ZSL on; zslPending makes the
   * next startPreview turn ZSL off first, before the request is applied again.
   */
  private boolean zslEnabled;
  private boolean zslPending;

  private DaenerysCaptureStabilizationType stabilizationType;
  /**
   * Uptime at setPictureCallback; the JPEG callback reports the milliseconds elapsed since then.
   */
  private long takePictureTime;

  @Override
  public ZoomController getCameraController() {
    return getCameraFeatures();
  }

  @Override
  public FlashController getFlashController() {
    return getFlashImpl();
  }

  @Override
  public AFAEController getAfAeController() {
    return getAfaeImpl();
  }

  /**
   * The camera is reused only when needsReopen is false. In that case resolution and fps ranges
   * are recomputed on the inherited camera, but the buffer size, pool and texture are taken over
   * unchanged. Every failure path reports onFailure and returns without calling onSessionReady.
   */
  protected Camera1Session(Camera1Session lastSession, Context context,
                           CameraSession.SessionListener sessionListener,
                           CameraSession.FrameListener frameListener,
                           ResolutionRequest resolutionRequest,
                           CameraSessionConfig config) {
    this.cameraId = -1;
    this.camera = null;
    this.cameraInfo = null;
    this.supportedPictureFormats = null;
    this.maxMeteringAreas = 0;
    this.maxFocusAreas = 0;
    this.previewScaleRatio = 1.0f;
    this.pictureScaleRatio = 1.0f;
    this.frameSize = 0;
    this.shutterCallback = null;
    this.rawPictureCallback = null;
    this.jpegPictureCallback = null;
    this.fpsRanges = new ArrayList<int[]>();
    this.firstFrameRequestTime = 0;
    this.horizontalViewAngle = 0;
    this.zslEnabled = false;
    this.zslPending = false;
    this.stabilizationType = DaenerysCaptureStabilizationType.kStabilizationTypeNone;
    this.takePictureTime = 0;

    // Store the constructor params.
    this.context = context;
    this.sessionListener = sessionListener;
    this.frameListener = frameListener;
    this.resolutionRequest = resolutionRequest;
    this.captureConfig = config;
    // new Handler() binds to the calling thread's Looper and throws if that thread has none, so
    // the session must be built on a Looper thread; assertCameraThread later compares against this
    // thread.
    this.mainHandler = new Handler();

    // setup camera controllers
    this.cameraFeatures = new Camera1ZoomController(this);
    this.flashController = new Camera1FlashController(this);
    this.afaeController = new Camera1AFAEController(this);

    // create or inherit
    if (this.needsReopen(lastSession)) {
      if (lastSession != null) {
        // stop() stops preview and releases the previous camera and its texture, so the device is
        // free before it is opened again.
        lastSession.stop();
      }

      try {
        // cameraId must be chosen first because openCamera opens by cameraId; a missing camera
        // surfaces here as IllegalArgumentException and is reported as CAMERA_OPEN_FAILED.
        this.selectCameraId(captureConfig.useFrontCamera);
        this.openCamera();
      } catch (Exception e) {
        e.printStackTrace();
        this.sessionListener.onFailure(FailureType.ERROR, ErrorCode.CAMERA_OPEN_FAILED, e);
        return;
      }
    } else {
      // lastSession is non-null here because needsReopen returns true for null. Both sessions then
      // hold the same Camera object, and the old one is not stopped.
      this.cameraId = lastSession.cameraId;
      this.camera = lastSession.camera;
      try {
        this.initResolution();
      } catch (KSCameraSDKException.IllegalStateException e) {
        if (this.camera != null) {
          this.camera.release();
          this.camera = null;
        }

        this.sessionListener.onFailure(FailureType.ERROR, ErrorCode.CAMERA_OPEN_FAILED, e);
        return;
      }
      this.initFpsRanges();

      // Copied from the old session rather than recomputed, so the queued callback buffers already
      // sized for this preview stay valid.
      this.currentPreviewSize = lastSession.currentPreviewSize;
      this.frameSize = lastSession.frameSize;
      this.frameBufferPool = lastSession.frameBufferPool;
      this.previewTexture = lastSession.previewTexture;
    }

    // Read after both branches so getDisplayRotation uses the chosen camera's sensor orientation;
    // if the lookup fails it stays null and getDisplayRotation falls back to fixed defaults.
    this.cameraInfo = getCameraInfo(this.cameraId);
    try {
      this.startPreview();
    } catch (Exception e) {
      e.printStackTrace();
      this.sessionListener.onFailure(FailureType.ERROR, ErrorCode.CAMERA_START_PREVIEW_FAILED, e);
      return;
    }

    this.sessionListener.onSessionReady(this);

    // Runs after takePicture. It reports capture timing, decodes the JPEG, emits it as a
    // take-picture frame, and restarts preview when ZSL is off.
    this.jpegPictureCallback = new Camera.PictureCallback() {
      @Override
      public void onPictureTaken(byte[] data, Camera camera) {
        if (pictureCallback != null) {
          CameraController.CaptureInfo captureInfo = new CameraController.CaptureInfo();
          captureInfo.timestamp = SystemClock.uptimeMillis() - takePictureTime;
          captureInfo.mirrored = captureConfig.useFrontCamera;
          pictureCallback.onCaptureInfoReady(captureInfo);
        }

        long timestamp = ClockUtils.currentMillis();
        Bitmap bm = BitmapFactory.decodeByteArray(data, 0, data.length);
        assert bm.getConfig() == Bitmap.Config.ARGB_8888;

        // ARGB_8888 uses 4 bytes per pixel, so a 4000x3000 picture needs 4000 * 4 * 3000 =
        // 48000000 bytes.
        ByteBuffer pictureBuffer = ByteBuffer.allocate(bm.getWidth() * 4 * bm.getHeight());
        bm.copyPixelsToBuffer(pictureBuffer);
        FrameBuffer frameBuffer = new FrameBuffer(pictureBuffer);
        ExifInterface exif = CameraUtils.readExif(context, data);

        int rotation = getDisplayRotation();
        VideoFrame frame = VideoFrame.fromCpuFrame(
                frameBuffer, bm.getWidth(), bm.getHeight(), 3, timestamp)
                .withTransform(TuningParams.newBuilder().setType(rotation).setEnabled(captureConfig.useFrontCamera).build());
        CameraHelper.applyCropAttributes(frame, pictureScaleRatio, pictureCropSize, 0);
        frame.attributes.setMirrored(captureConfig.useFrontCamera)
                         .setHorizontalViewAngle(getHorizontalViewAngle())
                         .setCaptureRequested(true)
                         .setFrameSource(VideoFrameSource.kFrameSourceTakePicture);

        // Rotation travels in the frame's transform instead of the image, so the EXIF is reset to
        // normal orientation and given the crop dimensions rather than the decoded ones.
        if (exif != null) {
          exif.setAttribute(ExifInterface.TAG_ORIENTATION,
                  String.valueOf(ExifInterface.ORIENTATION_NORMAL));
          exif.setAttribute(ExifInterface.TAG_IMAGE_WIDTH,
                  String.valueOf(pictureCropSize.getWidth()));
          exif.setAttribute(ExifInterface.TAG_IMAGE_LENGTH,
                  String.valueOf(pictureCropSize.getHeight()));
        }

        if (pictureCallback != null) {
          pictureCallback.onExifReady(exif);
          // Cleared after one delivery; each picture needs a fresh setPictureCallback for its
          // callback to receive EXIF and capture info.
          pictureCallback = null;
        }

        frameListener.onFrameAvailable(Camera1Session.this, frame);

        // Preview stops when takePicture runs, so without this restart no further preview frames
        // would arrive; with ZSL on, startPreview is not called here.
        if (!zslEnabled) {
          try {
            startPreview();
            sessionListener.onStarted();
          } catch (Exception e) {
            Log.e(TAG, "startPreview exception after take picture!");
          }
        }
      }
    };

    // Raw and shutter callbacks only log; the raw data is never turned into a frame.
    this.rawPictureCallback = new Camera.PictureCallback() {
      @Override
      public void onPictureTaken(byte[] data, Camera camera) {
        Log.e(TAG, "RawPictureCallback: size: " +
                pictureSize.getWidth() + "x" + pictureSize.getHeight());
        if (data != null) {
          Log.e(TAG, "RawPictureCallback: " + data.length);
        }
      }
    };

    this.shutterCallback = new Camera.ShutterCallback() {
      @Override
      public void onShutter() {
        Log.e(TAG, "onShutter.");
      }
    };
  }

  private class PendingCapture {
    public long scheduledTime;

    public PendingCapture() {
      scheduledTime = 0;
    }
  }

  /**
   * resolutionRequest is compared by reference, so a new request object with identical values
   * still forces a reopen.
   */
  private boolean needsReopen(Camera1Session lastSession) {
    return lastSession == null
        || lastSession.captureConfig.useFrontCamera != captureConfig.useFrontCamera
        || lastSession.resolutionRequest != resolutionRequest;
  }

  /**
   * Steps run in a fixed order: open, resolve sizes, load fps ranges, attach a texture, queue
   * buffers, install the error callback. Each failure after Camera.open releases the camera and
   * rethrows so the constructor reports CAMERA_OPEN_FAILED.
   */
  private void openCamera() throws IOException {
    // Open camera.
    this.firstFrameRequestTime = SystemClock.uptimeMillis();
    // The same request time is later passed to onStats by the first preview frame, giving the
    // open-to-first-frame interval.
    this.sessionListener.onFrameTimestamp(this.firstFrameRequestTime);

    try {
      camera = Camera.open(cameraId);
    } catch (RuntimeException e) {
      if (camera != null) {
        camera.release();
        camera = null;
      }
      throw e;
    }

    try {
      this.initResolution();
    } catch (KSCameraSDKException.IllegalStateException e) {
      camera.release();
      camera = null;
      throw e;
    }
    this.initFpsRanges();

    // Gives the camera a preview target; frames are read through callback buffers, and no listener
    // is attached to this texture.
    previewTexture = new SurfaceTexture(0);
    try {
      camera.setPreviewTexture(previewTexture);
    } catch (IOException e) {
      camera.release();
      camera = null;
      throw e;
    } catch (RuntimeException e) {
      e.printStackTrace();
      camera.release();
      camera = null;
      throw e;
    }

    currentPreviewSize = previewSize;
    frameSize = currentPreviewSize.getWidth() * currentPreviewSize.getHeight() * ImageFormat.getBitsPerPixel(ImageFormat.NV21) / 8;

    // With setPreviewCallbackWithBuffer the camera fills only buffers queued with
    // addCallbackBuffer, so three queued arrays let frames keep flowing while one is being
    // processed.
    for (int i = 0; i < 3; ++i) {
      ByteBuffer buffer = ByteBuffer.allocate(frameSize);
      camera.addCallbackBuffer(buffer.array());
    }
    frameBufferPool = new ObjectPool<>(new FrameBufferFactory(frameSize));

    camera.setErrorCallback(new Camera.ErrorCallback() {
      @Override
      public void onError(int error, Camera camera) {
        Log.e(TAG, "Camera error :" + error);
        // For unknown, server-died and evicted errors, stop() releases the camera and texture. No
        // reopen follows here.
        if(error == Camera.CAMERA_ERROR_UNKNOWN || error == Camera.CAMERA_ERROR_SERVER_DIED
                || error == Camera.CAMERA_ERROR_EVICTED) {
          Camera1Session.this.stop();
        }
      }
    });
  }

  /**
   * Sets the vendor "ois" key to off when it reads "on" or "still"; any other value is left alone.
   * A pending ZSL change is cleared here once, and configureParameters(camera, parameters) may
   * turn ZSL back on later in the same startPreview.
   */
  private void configureParameters(Camera.Parameters parameters) {
    // disable ois
    if ("on".equals(parameters.get("ois")) || "still".equals(parameters.get("ois"))) {
      parameters.set("ois", "off");
    }

    if (zslPending) {
      ZslHelper.setZsl(parameters, false);
      zslPending = false;
    }
  }

  /**
   * Throws IllegalStateException when no parameters can be read, that is, when there is no camera
   * or getParameters fails. Otherwise it refreshes area limits and picture format, applies all
   * settings, installs the frame callback and starts the camera.
   */
  protected void startPreview() {
    Camera.Parameters parameters = this.getCameraParameters();
    if (parameters == null) {
      throw new KSCameraSDKException.IllegalStateException("error startPreview getCameraParameters");
    }

    configureParameters(parameters);

    int maxFrameRate = 0;
    this.supportedPictureFormats = parameters.getSupportedPictureFormats();
    this.maxMeteringAreas = parameters.getMaxNumMeteringAreas();
    this.maxFocusAreas = parameters.getMaxNumFocusAreas();
    Log.d(TAG, "meter " + maxMeteringAreas + ", focus " + maxFocusAreas);

    for (Integer frameRate : parameters.getSupportedPreviewFrameRates()) {
      Log.d(TAG, "supported frame rate: " + frameRate);
      if (maxFrameRate < frameRate.intValue()) {
        maxFrameRate = frameRate.intValue();
      }
    }

    // pictureFormat becomes JPEG only when the device lists JPEG among its picture formats.
    for (Integer format : supportedPictureFormats) {
      Log.i(TAG, String.format("Picture format: %x", format));
      if (format == ImageFormat.JPEG) {
        pictureFormat = ImageFormat.JPEG;
      }
    }

    // This overload writes sizes, format, fps and the other settings to the device and runs the
    // subclass hooks.
    configureParameters(camera, parameters);

    try {
      this.camera.setPreviewCallbackWithBuffer(new Camera.PreviewCallback() {
        @Override
        public void onPreviewFrame(byte[] data, Camera callbackCamera) {
          // The clock is read first so the timestamp is as close to frame arrival as the callback
          // allows.
          long timestamp = ClockUtils.currentMillis();
          if (timestampMapper != null) {
            timestamp = timestampMapper.smooth(timestamp);
          }

          // Read before the reset below, so exactly one frame after openCamera is marked as first;
          // inherited sessions never mark one.
          boolean firstFrame = firstFrameRequestTime != 0;
          if (firstFrameRequestTime != 0) {
            sessionListener.onStats(firstFrameRequestTime, SystemClock.uptimeMillis());
            firstFrameRequestTime = 0L;
          }

          // Throws if the callback runs on a thread other than the one that created mainHandler.
          assertCameraThread();
          // A frame from a camera other than the current one is dropped, and its array is not
          // returned to either camera.
          if (callbackCamera != camera) {
            Log.e(TAG, "callback from a different camera.");
            return;
          }

          // A null array is treated as a possible preview-size mismatch: recovery resizes the
          // buffers when the camera reports a new preview size, and the frame itself is skipped.
          if (data == null) {
            Log.e(TAG, "onPreviewFrame provide null bytes");
            boolean result = Camera1Session.this.tryRecoverPreviewCallback();
            Log.i(TAG, "tryRecoveryPreviewCallBack return : " + result);
            return;
          }

          // A frame larger than frameSize is dropped, and its array is not handed back to the
          // camera.
          if (data.length > frameSize) {
            Log.i(TAG, "error : bytes.length = " + data.length + " > frameSize = " + frameSize);
            return;
          }

          // The bytes are copied into a pooled buffer so the camera's array can be re-queued right
          // after the listener returns.
          FrameBuffer buffer = frameBufferPool.acquire().put(data);
          VideoFrame frame = VideoFrame.fromCpuFrame(
              buffer, previewSize.getWidth(), previewSize.getHeight(),
              2,
              timestamp)
              .withTransform(TuningParams.newBuilder()
                  .setType(getDisplayRotation())
                  .setEnabled(captureConfig.useFrontCamera)
                  .build());

          CameraHelper.applyCropAttributes(frame, previewScaleRatio,
              previewCropSize, 0);
          frame.attributes.setColorSpace(ColorSpace.kBt601FullRange);
          frame.attributes.setMirrored(captureConfig.useFrontCamera);
          frame.attributes.setHorizontalViewAngle(getHorizontalViewAngle());
          frame.attributes.setFirstFrame(firstFrame);
          frame.attributes.setFrameSource(VideoFrameSource.kFrameSourcePreview);

          // With setFrameDuration(100) at clock 1000, scheduledTime is 1100: a frame at 1099 is
          // not flagged, the first frame at 1100 or later is flagged and clears the request.
          if (pendingCapture != null &&
              ClockUtils.currentMillis() - pendingCapture.scheduledTime >= 0) {
            frame.attributes.setCaptureRequested(true);
            pendingCapture = null;
          }

          frameListener.onFrameAvailable(Camera1Session.this, frame);
          // Re-queued only after the listener returns, so the listener sees a copy and the camera
          // can reuse this array for the next frame.
          camera.addCallbackBuffer(data);
        }
      });

      this.camera.startPreview();

      // Each successful startPreview makes a new smoother, so smoothing state restarts after a
      // picture or a preview restart.
      if (captureConfig.smoothTimestamps) {
        timestampMapper = new TimestampSmoother();
      }
    } catch (Exception e) {
      Log.e(TAG, "start capture error.");
      // On failure the camera is released through stop() before the exception is rethrown.
      // Callers must not reuse the handle.
      this.stop();
      throw e;
    }

  }

  /**
   * Stops preview without releasing the camera; a RuntimeException from stopPreview is only
   * logged.
   */
  private void stopPreviewSafely() {
    this.assertCameraThread();
    if (camera != null) {
      try {
        camera.stopPreview();
      } catch (RuntimeException e) {
        Log.e(TAG, "stopPreview error.");
      }
    }
  }

  /**
   * When previewSize changed since the buffers were sized, it recomputes frameSize, queues three
   * new arrays and replaces the pool before startPreview applies the new size; listeners get
   * onStarted afterwards.
   */
  private void restartPreview() {
    this.stopPreviewSafely();
    if (currentPreviewSize != null && !currentPreviewSize.equals(previewSize)) {
      currentPreviewSize = previewSize;
      frameSize = currentPreviewSize.getWidth() * currentPreviewSize.getHeight() * ImageFormat.getBitsPerPixel(ImageFormat.NV21) / 8;

      for (int i = 0; i < 3; ++i) {
        ByteBuffer buffer = ByteBuffer.allocate(frameSize);
        camera.addCallbackBuffer(buffer.array());
      }
      frameBufferPool = new ObjectPool<>(new FrameBufferFactory(frameSize));
    }
    this.startPreview();
    if (this.sessionListener != null) {
      this.sessionListener.onStarted();
    }
  }

  /**
   * Releases everything through stop and then opens the same cameraId again, so sizes, fps ranges,
   * buffers and texture are all rebuilt; success reports onSessionReady again.
   */
  private void reopenCamera() {
    stop();
    try {
      openCamera();
      startPreview();
      sessionListener.onSessionReady(Camera1Session.this);
    } catch (Exception e) {
      e.printStackTrace();
      sessionListener.onFailure(FailureType.ERROR, ErrorCode.CAMERA_OPEN_FAILED, e);
    }
  }

  /**
   * Returns false when parameters or the preview size cannot be read or the size is unchanged.
   * Otherwise it adopts the camera's size. With previewSize 1280x720 and the camera reporting
   * 1920x1080, frameSize becomes 2073600 * 12 / 8 = 3110400 and three arrays of that length are
   * queued.
   */
  private boolean tryRecoverPreviewCallback() {
    Log.e(TAG, "tryRecoveryPreviewCallBack");
    Camera.Parameters parameters = getCameraParameters();
    if (parameters == null) {
      Log.e(TAG, "tryRecoveryPreviewCallBack parameters == null");
      return false;
    }
    android.hardware.Camera.Size size = parameters.getPreviewSize();
    if (size == null) {
      Log.e(TAG, "tryRecoveryPreviewCallBack parameters.getPreviewSize == null");
      return false;
    }
    if (size.width == previewSize.getWidth() &&
            size.height == previewSize.getHeight()) {
      Log.e(TAG, "tryRecoveryPreviewCallBack parameters.getPreviewSize == previewSize");
      return false;
    }
    previewSize = new Resolution(size.width, size.height);

    currentPreviewSize = previewSize;
    frameSize = currentPreviewSize.getWidth() * currentPreviewSize.getHeight() * ImageFormat.getBitsPerPixel(ImageFormat.NV21) / 8;
    for (int i = 0; i < 3; ++i) {
      ByteBuffer buffer = ByteBuffer.allocate(frameSize);
      camera.addCallbackBuffer(buffer.array());
    }
    frameBufferPool = new ObjectPool<>(new FrameBufferFactory(frameSize));
    Log.e(TAG, "tryRecoveryPreviewCallBack end");
    return true;
  }

  /**
   * Nulls both the camera and the texture after releasing them, so a second call does nothing; the
   * frame pool is kept. Must run on the camera thread.
   */
  @Override
  public void stop() {
    Log.d(TAG, "camera 1 stopping.");
    this.assertCameraThread();
    if (camera != null) {
      try {
        camera.stopPreview();
      } catch (RuntimeException e) {
        e.printStackTrace();
      }
      camera.release();
      camera = null;
    }

    if (previewTexture != null) {
      previewTexture.release();
      previewTexture = null;
    }

    Log.d(TAG, "camera 1 stop done.");
  }

  /**
   * Writes both values into the config before checking, so the clamping in isResolutionSupported
   * leaves them as given: 15 and 30 stay 15 and 30.
   */
  @Override
  public boolean isFpsSupported(int minFPS, int maxFPS) {
    captureConfig.minFps = minFPS;
    captureConfig.maxFps = maxFPS;
    return isResolutionSupported(minFPS, maxFPS);
  }

  /**
   * Narrows the request to the configured range, for example 10..60 with config 15..30 becomes
   * 15..30, then returns whether setParameters accepted it; returns true when no parameters can be
   * read.
   */
  @Override
  public boolean isResolutionSupported(int minFPS, int maxFPS) {
    int max_range = Math.min(maxFPS, captureConfig.maxFps);
    int min_range = Math.max(minFPS, captureConfig.minFps);

    Camera.Parameters parameters = getCameraParameters();
    if (parameters == null) { return true; }
    applyFpsRange(min_range, max_range, parameters);
    return applyParameters(parameters);
  }

  private void applyFpsRange(int minFps, int maxFps, Camera.Parameters parameters) {
    if (captureConfig.customFpsRange) {
      setCustomFpsRange(minFps, maxFps, parameters);
    } else {
      setStandardFpsRange(minFps, maxFps, parameters);
    }
  }

  /**
   * Sets the exact requested range once any listed range covers it. For 20..30 with [15000,30000]
   * listed it sets [20000,30000], which the device may not list as such. A minimum of 0 or below,
   * or no covering range, falls back to setMaxFpsRange.
   */
  private boolean setCustomFpsRange(int minFPS, int maxFPS, Camera.Parameters parameters) {
    if (minFPS > maxFPS) {
      Log.e(TAG, "setRangeFpsSupportCustomRange error : minFps = " + minFPS + " maxFps = " + maxFPS);
      return false;
    }

    if (minFPS <= 0) {
      return setMaxFpsRange(maxFPS, parameters);
    }

    int[] selectFpsRange = null;
    for (int[] currentRate : fpsRanges) {
      if (currentRate == null || currentRate.length != 2) { continue; }
      // Camera1 expresses fps ranges in thousandths of a frame per second, hence the factor 1000.
      if (currentRate[1] < maxFPS * 1000) { continue; }
      if (currentRate[0] <= minFPS * 1000) {
        selectFpsRange = new int[] {minFPS * 1000, maxFPS * 1000};
        break;
      }
    }
    if (selectFpsRange != null) {
      return setPreviewFpsRange(selectFpsRange[0], selectFpsRange[1], parameters);
    }

    return setMaxFpsRange(maxFPS, parameters);
  }

  /**
   * Picks, among listed ranges containing the request, the one with the smallest upper bound, with
   * ties going to the larger lower bound. For 15..30 with [15000,30000], [7000,30000] and
   * [15000,60000] it picks [15000,30000]. Without a match it calls setMinFpsRange with maxFps.
   */
  private boolean setStandardFpsRange(int minFps, int maxFps, Camera.Parameters parameters) {
    if (minFps <= 0) {
      return setMinFpsRange(maxFps, parameters);
    }

    int minFpsLowerBound = Integer.MIN_VALUE;
    int maxFpsUpperBound = Integer.MAX_VALUE;
    for (int[] currentRate : fpsRanges) {
      if (currentRate == null || currentRate.length != 2) { continue; }
      if (currentRate[1] < maxFps * 1000) { continue; }
      if (currentRate[0] > minFps * 1000) { continue; }

      if (currentRate[1] < maxFpsUpperBound) {
        maxFpsUpperBound = currentRate[1];
        minFpsLowerBound = currentRate[0];
      } else if (currentRate[1] == maxFpsUpperBound) {
        minFpsLowerBound = Math.max(minFpsLowerBound, currentRate[0]);
      }
    }

    if (minFpsLowerBound != Integer.MIN_VALUE && maxFpsUpperBound != Integer.MAX_VALUE) {
      return setPreviewFpsRange(minFpsLowerBound, maxFpsUpperBound, parameters);
    }

    return setMinFpsRange(maxFps,parameters);
  }

  /**
   * Picks the range containing maxFPS with the lowest lower bound and caps it at maxFPS. For 30
   * with [15000,30000], [7000,30000] and [30000,60000] it sets [7000,30000]; it returns false when
   * no range contains maxFPS.
   */
  private boolean setMaxFpsRange(int maxFPS, Camera.Parameters parameters) {
    int[] selectFpsRange = null;
    for (int[] currentRate : fpsRanges) {
      if (currentRate == null || currentRate.length != 2) { continue; }

      if (currentRate[1] >= maxFPS * 1000 && currentRate[0] <= maxFPS * 1000) {
        if (selectFpsRange == null) {
          selectFpsRange = currentRate;
        } else {
          if (currentRate[0] < selectFpsRange[0]) {
            selectFpsRange = currentRate;
          }
        }
      }
    }

    if (selectFpsRange != null) {
      return setPreviewFpsRange(selectFpsRange[0], maxFPS * 1000, parameters);
    }

    return false;
  }

  /**
   * Picks the range containing the given rate with the lowest lower bound, with ties going to the
   * smaller upper bound. For 30 with [7000,30000], [7000,60000] and [15000,30000] it picks
   * [7000,30000]; it returns false when none contains the rate.
   */
  private boolean setMinFpsRange(int minFPS, Camera.Parameters parameters) {
    int minFpsLowerBound = Integer.MAX_VALUE;
    int maxFpsUpperBound = Integer.MIN_VALUE;
    for (int[] currentRate : fpsRanges) {
      if (currentRate == null || currentRate.length != 2) { continue; }

      if (currentRate[1] >= minFPS * 1000 && currentRate[0] <= minFPS * 1000) {
        if (currentRate[0] < minFpsLowerBound) {
          minFpsLowerBound = currentRate[0];
          maxFpsUpperBound = currentRate[1];
        } else if (currentRate[0] == minFpsLowerBound) {
          maxFpsUpperBound = Math.min(maxFpsUpperBound, currentRate[1]);
        }
      }
    }

    if (minFpsLowerBound != Integer.MAX_VALUE && maxFpsUpperBound != Integer.MIN_VALUE) {
      return setPreviewFpsRange(minFpsLowerBound, maxFpsUpperBound, parameters);
    }

    return false;
  }

  /**
   * Only the Parameters object is edited here; nothing reaches the device until the caller applies
   * it.
   */
  private boolean setPreviewFpsRange(int minFPS, int maxFPS, Camera.Parameters parameters) {
    Log.d(TAG, "setPreviewFpsRange : selectFpsRange : " + minFPS + " ~ " + maxFPS);

    int[] now_range = new int[2];
    parameters.getPreviewFpsRange(now_range);
    Log.d(TAG, "setPreviewFpsRange : getPreviewFpsRange = " + now_range[0] + "~" + now_range[1]);

    if ((now_range[0] != minFPS) || (now_range[1] != maxFPS)) {
      parameters.setPreviewFpsRange(minFPS, maxFPS);
      Log.d(TAG, "setPreviewFpsRange : setPreviewFpsRange : " + minFPS + " ~ " + maxFPS);

      return true;
    }

    return true;
  }

  /**
   * Throws IllegalStateException without parameters. Otherwise it tells the selector whether
   * display and sensor orientation swap width and height, and lets it choose among the supported
   * preview and picture sizes.
   */
  private void initResolution() {
    Camera.Parameters cameraParameters = this.getCameraParameters();
    if (cameraParameters == null) {
      throw new KSCameraSDKException.IllegalStateException("error initResolution getCameraParameters");
    }

    boolean swapped = CameraHelper.isSwapped(
        CameraHelper.getDisplayRotation(context),
        getSensorOrientation());
    Resolution[] previewSizes = Resolution.fromCameraSizes(
        cameraParameters.getSupportedPreviewSizes());
    Resolution[] pictureSizes = Resolution.fromCameraSizes(
        cameraParameters.getSupportedPictureSizes());

    ResolutionSelector resolutionSelector = new ResolutionSelector(this.resolutionRequest,
        swapped,
        previewSizes,
        pictureSizes);

    this.applyResolutions(resolutionSelector);
  }

  private void applyResolutions(ResolutionSelector resolutionSelector) {
    previewSize = resolutionSelector.getSelectedSize();

    previewCropSize = resolutionSelector.getFitSize();
    previewScaleRatio = resolutionSelector.getFitScale();

    // The picture fields are taken from the selector's getPreviewSize, getOutputSize and
    // getOutputScale.
    pictureSize = resolutionSelector.getPreviewSize();

    pictureCropSize = resolutionSelector.getOutputSize();
    pictureScaleRatio = resolutionSelector.getOutputScale();

    Log.i(TAG, "initResolution resolutionRequest previewSize = " + resolutionRequest.alternativeSize.getWidth()
            + "x" + resolutionRequest.alternativeSize.getHeight()
            + " MaxPreviewSize = " + resolutionRequest.maxWidth
            + " CanCrop = " + resolutionRequest.keepAspect);
    if (resolutionRequest.limitSize != null) {
      Log.i(TAG, "initResolution requestChangePreviewSize = " + resolutionRequest.limitSize.getWidth()
              + "x" + resolutionRequest.limitSize.getHeight());
    }
    Log.i(TAG, "initResolution previewSize = " + previewSize.getWidth() + "x" + previewSize.getHeight());
    Log.i(TAG, "initResolution previewCropSize = " + previewCropSize.getWidth() + "x" + previewCropSize.getHeight());
    Log.i(TAG, "initResolution previewScaleRatio = " + previewScaleRatio);
    Log.i(TAG, "initResolution pictureSize = " + pictureSize.getWidth() + "x" + pictureSize.getHeight());
    Log.i(TAG, "initResolution pictureCropSize = " + pictureCropSize.getWidth() + "x" + pictureCropSize.getHeight());
    Log.i(TAG, "initResolution pictureScaleRatio = " + pictureScaleRatio);
  }

  @Override
  public Resolution[] getPictureSizes() {
    Camera.Parameters parameters = this.getCameraParameters();
    if (parameters != null) {
      return CameraHelper.toResolutions(parameters.getSupportedPreviewSizes(), true);
    }
    Log.e(TAG, "getPreviewSizes in wrong state");
    return new Resolution[0];
  }

  @Override
  public Resolution[] getPreviewSizes() {
    Camera.Parameters parameters = this.getCameraParameters();
    if (parameters != null) {
      return CameraHelper.toResolutions(parameters.getSupportedPictureSizes(), true);
    }
    Log.e(TAG, "getPictureSizes in wrong state");
    return new Resolution[0];
  }

  @Override
  public boolean isPreviewing() {
    Camera.Parameters parameters = this.getCameraParameters();
    if (parameters != null) {
      List<String> sceneList = parameters.getSupportedSceneModes();
      if (sceneList != null && sceneList.contains(Camera.Parameters.SCENE_MODE_HDR)) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean isCapturing() {
    return false;
  }

  /**
   * Returns the largest bound in any range divided by 1000: [15000,30000] and [30000,60000] give
   * 60, and an empty list gives 0.
   */
  @Override
  public int getFrameRate() {
    if (this.fpsRanges == null) {
      return 0;
    }
    int maxFrameRate = 0;
    for (int[] currentRate : this.fpsRanges) {
      if (currentRate == null) { continue; }
      for (int i : currentRate) {
        maxFrameRate = Math.max(maxFrameRate, i);
      }
    }
    return maxFrameRate / 1000;
  }

  @Override
  public Resolution[] getRecordingSizes() {
    Camera.Parameters parameters = this.getCameraParameters();
    if (parameters != null) {
      return CameraHelper.toResolutions(parameters.getSupportedVideoSizes(), true);
    }
    Log.e(TAG, "getRecordingSizes in wrong state");
    return new Resolution[0];
  }

  public final Camera1ZoomController getCameraFeatures() {
    return cameraFeatures;
  }

  public final Camera1FlashController getFlashImpl() {
    return flashController;
  }

  public final Camera1AFAEController getAfaeImpl() {
    return afaeController;
  }

  @Override
  public void setZeroShutterLag(boolean enable) { }
  @Override
  public boolean isHdrSupported() { return this.pictureSize != null && this.pictureSize.getWidth() > 0 && this.pictureSize.getHeight() > 0; }

  /**
   * Takes the first camera whose facing matches. If none matches, or its info cannot be read,
   * index 0 is used; with no cameras at all it throws.
   */
  private void selectCameraId(boolean frontCamera) {
    boolean cameraAvailable = false;

    for (int index = 0; index < getCameraCount(); ++index) {
      if (frontCamera && isFrontCamera(index)) {
        cameraAvailable = true;
        cameraId = index;
        break;
      } else if (!frontCamera && isBackCamera(index)) {
        cameraAvailable = true;
        cameraId = index;
        break;
      }
    }

    if (!cameraAvailable) {
      if (getCameraCount() > 0) {
        cameraId = 0;
      } else {
        throw new IllegalArgumentException("Cannot find camera.");
      }
    }
  }

  private boolean isFrontCamera(int cameraId) {
    final Camera.CameraInfo info = getCameraInfo(cameraId);
    return info != null && info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
  }

  private boolean isBackCamera(int cameraId) {
    final Camera.CameraInfo info = getCameraInfo(cameraId);
    return info != null && info.facing == Camera.CameraInfo.CAMERA_FACING_BACK;
  }

  /**
   * Returns null instead of throwing, so callers treat an unreadable camera as matching no facing.
   */
  private Camera.CameraInfo getCameraInfo(int cameraId) {
    Camera.CameraInfo info = new Camera.CameraInfo();
    try {
      Camera.getCameraInfo(cameraId, info);
    } catch (Exception e) {
      Log.d(TAG, "getCamerainfo failed on index " + cameraId, e);
      return null;
    }
    return info;
  }

  /**
   * Writes sizes, NV21 format, JPEG quality, fps and antibanding, then tries setParameters once. A
   * fallback fps range is only written into parameters here and reaches the device through
   * applyParameters at the end, together with focus, picture format, ZSL and the subclass changes.
   */
  private void configureParameters(Camera camera, Camera.Parameters parameters) {
    Log.d(TAG, "previewSize : " + previewSize.getWidth() + "x" + previewSize.getHeight());
    Log.d(TAG, "pictureSize : " + pictureSize.getWidth() + "x" + pictureSize.getHeight());

    parameters.setPreviewSize(previewSize.getWidth(), previewSize.getHeight());
    parameters.setPictureSize(pictureSize.getWidth(), pictureSize.getHeight());
    parameters.setPreviewFormat(ImageFormat.NV21);
    parameters.setJpegQuality(100);

    this.applyFpsRange(captureConfig.minFps, captureConfig.maxFps, parameters);

    final String antiBanding = parameters.getAntibanding();
    if ((antiBanding != null) && !Camera.Parameters.ANTIBANDING_AUTO.equals(antiBanding)) {
      Log.d(TAG, "getAntibanding = " + antiBanding);
      parameters.setAntibanding(Camera.Parameters.ANTIBANDING_AUTO);
    }

    if (camera != null) {
      try {
        camera.setParameters(parameters);
      } catch (Exception e) {
        Log.e(TAG, "setParameters error : " + e.toString());
        Log.e(TAG, "try fallback fps");
        int[] fallbackFpsRange = CameraUtils.findBestFpsRange(parameters.getSupportedPreviewFpsRange());
        if (fallbackFpsRange != null) {
          parameters.setPreviewFpsRange(fallbackFpsRange[0], fallbackFpsRange[1]);
        }
      }
    }

    List<String> focusModeList = parameters.getSupportedFocusModes();
    if (focusModeList.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
      parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
    }
    parameters.setPictureFormat(pictureFormat);

    // Reset on every configuration; ZSL counts as enabled only when requested, reported supported,
    // and accepted by ZslHelper.setZsl.
    zslEnabled = false;
    if (captureConfig.zslRequested && isZslSupported()) {
      if (ZslHelper.setZsl(parameters, true)) {
        zslEnabled = true;
      }
    }

    Log.i(TAG, "request ZSL : " + captureConfig.zslRequested + " ZSLEnabled : " + zslEnabled);
    Log.i(TAG, "recordingHint : " + captureConfig.recordingHint);

    stabilizationType = DaenerysCaptureStabilizationType.kStabilizationTypeNone;
    if (isVideoStabilizationSupported()) {
      parameters.setVideoStabilization(captureConfig.videoStabilizationEnabled);
      stabilizationType = captureConfig.videoStabilizationEnabled ?
          DaenerysCaptureStabilizationType.kStabilizationTypeSystemEIS :
          DaenerysCaptureStabilizationType.kStabilizationTypeNone;
      Log.e(TAG, "setVideoStabilization : " + captureConfig.videoStabilizationEnabled);
    }

    // The subclass can still edit parameters before the final apply. onCameraOpened runs on every
    // startPreview, including restarts after a picture, not only after open.
    this.configureCamera(camera, parameters);
    this.applyParameters(parameters);
    this.onCameraOpened(camera);
  }

  protected abstract void configureCamera(Camera camera, Camera.Parameters parameters);

  protected void onCameraOpened(Camera camera) { }

  private boolean isVideoStabilizationSupported() {
    return false;
  }

  /**
   * Throws IllegalStateException when called from any thread other than the one whose Looper backs
   * mainHandler.
   */
  private void assertCameraThread() {
    if (Thread.currentThread() != mainHandler.getLooper().getThread()) {
      throw new IllegalStateException("Wrong thread");
    }
  }

  /**
   * For the back camera the display rotation is subtracted from 360 first. A back sensor at 90
   * with display 90 gives (90 + 270) % 360 = 0, and with display 0 gives (90 + 360) % 360 = 90. A
   * front sensor at 270 with display 90 gives 0.
   */
  protected int getDisplayRotation() {
    int rotation = CameraHelper.getDisplayRotation(context);
    if (!captureConfig.useFrontCamera) {
      rotation = 360 - rotation;
    }
    int cameraOrientation = cameraInfo != null
            ? cameraInfo.orientation : captureConfig.useFrontCamera ? 270 : 90;
    return (cameraOrientation + rotation) % 360;
  }

  @Override
  public void setMirror(boolean mirror) {
    if (mirror == captureConfig.videoStabilizationEnabled) {
      return;
    }
    captureConfig.videoStabilizationEnabled = mirror;
    if (captureConfig.stabilizationMode == DaenerysCaptureStabilizationMode.kStabilizationModeEIS
        && isVideoStabilizationSupported()) {
      restartPreview();
    }
  }

  /**
   * Stores the request in zslRequested; when ZSL is available it marks zslPending and restarts
   * preview, so configureParameters first clears ZSL and then sets it according to the request.
   */
  @Override
  public void setHdrEnabled(boolean hdrEnabled) {
    if (hdrEnabled == captureConfig.zslRequested) {
      return;
    }
    captureConfig.zslRequested = hdrEnabled;
    if (!isZslSupported()) {
      return;
    }
    zslPending = true;
    restartPreview();

  }

  /**
   * Returns false whenever recordingHint is set or parameters cannot be read; otherwise ZslHelper
   * decides from the parameters.
   */
  private boolean isZslSupported() {
    if (captureConfig.recordingHint) {
      return false;
    }
    Camera.Parameters parameters = getCameraParameters();
    if (parameters == null) {
      return false;
    }
    return ZslHelper.isZslAvailable(parameters);
  }

  @Override
  public DaenerysCaptureStabilizationType getStabilizationType() {
    return stabilizationType;
  }

  /**
   * Returns 0 when the camera info cannot be read.
   */
  @Override
  public int getSensorOrientation() {
    Camera.CameraInfo info = getCameraInfo(cameraId);
    return info != null ? info.orientation : 0;
  }

  public Matrix takePictureMatrix(Resolution resolution, DisplayLayout displayLayout) {
    return MeteringRegions.createMatrix(
            captureConfig.useFrontCamera,
            CameraHelper.getDisplayRotation(context),
            getSensorOrientation(),
            resolution,
            previewSize,
            previewCropSize,
            displayLayout);
  }

  @Override
  public Resolution getCameraCaptureSize() {
    return previewSize;
  }

  @Override
  public Resolution getPreviewSize() {
    return previewCropSize;
  }

  @Override
  public Resolution getPictureSize() {
    return pictureCropSize;
  }

  public static int getCameraCount() {
    return android.hardware.Camera.getNumberOfCameras();
  }

  /**
   * Returns 0 without a camera and a fixed fallback when the driver throws.
   */
  @Override
  public float getFocalLength() {
    Camera.Parameters parameters = getCameraParameters();
    if (parameters == null) {
      Log.e(TAG, "getFocalLength: camera is null");
      return 0;
    }
    try {
      return parameters.getFocalLength();
    } catch (Exception e) {
      return 4.6f;
    }
  }

  @Override
  public float getHorizontalViewAngle() {
    // Queried only while the cached value is zero or below, so a reported angle is kept for the
    // session; values above 100 are replaced by a fixed default.
    if (horizontalViewAngle <= 0) {
      Camera.Parameters parameters = getCameraParameters();
      if (parameters == null) {
        Log.e(TAG, "getHorizontalViewAngle: camera is null");
        horizontalViewAngle = 0;
      } else {
        try {
          horizontalViewAngle = parameters.getHorizontalViewAngle();
        } catch (Exception e) {
          horizontalViewAngle = 0;
        }
      }
    }
    if (horizontalViewAngle > 100) {
      Log.e(TAG, "getHorizontalViewAngle error value : " + horizontalViewAngle);
      horizontalViewAngle = 65;
    }
    return horizontalViewAngle;
  }

  /**
   * Records the start time and callback, resets JPEG rotation to 0, then calls takePicture. The
   * shutter callback is passed only when requestFrame is false. A RuntimeException from
   * takePicture is logged, and the callback then stays stored.
   */
  @Override
  public void setPictureCallback(CameraController.PictureCallback callback, boolean requestFrame) {
    takePictureTime = SystemClock.uptimeMillis();
    pictureCallback = callback;
    Camera.Parameters parameters = getCameraParameters();
    if (parameters != null) {
      parameters.setRotation(0);
      applyParameters(parameters);
    }

    assert (camera != null);
    try {
	if (requestFrame) {
          camera.takePicture(null, rawPictureCallback, jpegPictureCallback);
	} else {
          camera.takePicture(shutterCallback, rawPictureCallback, jpegPictureCallback);
	}
    } catch (RuntimeException e) {
      Log.e(TAG, "Take picture failed!");
    }

  }

  @Override
  public void setFrameDuration(long frameDelayMs) {
    // Replaces any earlier request, so only the latest scheduled time is honoured.
    pendingCapture = new PendingCapture();
    pendingCapture.scheduledTime = ClockUtils.currentMillis() + frameDelayMs;
  }

  /**
   * Returns null when no camera is open or getParameters throws; callers treat null as
   * unavailable.
   */
  public Camera.Parameters getCameraParameters() {
    if (camera == null) {
      return null;
    }
    Camera.Parameters parameters = null;
    try {
      parameters = camera.getParameters();
    } catch (Exception e) {
      Log.e(TAG, "getParameters error : " + e.toString());
      parameters = null;
    }
    return parameters;
  }

  /**
   * Returns false without a camera, with null parameters, or when setParameters throws.
   */
  public boolean applyParameters(Camera.Parameters parameters) {
    if (camera == null || parameters == null) {
      return false;
    }
    try {
      camera.setParameters(parameters);
    } catch (Exception e) {
      Log.e(TAG, "setParameters error : " + e.toString());
      return false;
    }
    return true;
  }

  private void initFpsRanges() {
    this.loadFpsRanges();
  }

  /**
   * Clears first, so without parameters the list stays empty. Otherwise it holds every supported
   * range plus the current one appended at the end, which may duplicate a listed range.
   */
  private void loadFpsRanges() {
    Camera.Parameters parameters = this.getCameraParameters();
    this.fpsRanges.clear();
    if (parameters == null) {
      return;
    }

    List<int[]> supportFpsRanges = parameters.getSupportedPreviewFpsRange();
    if (supportFpsRanges != null) {
      this.fpsRanges.addAll(supportFpsRanges);
    }

    int[] ranges = new int[2];
    parameters.getPreviewFpsRange(ranges);

    this.fpsRanges.add(ranges);
  }

  /**
   * Sets the requested preview size limit and recomputes the preview and picture resolutions.
   * @param previewSize The desired preview size.
   */
  @Override
  public void setResolution(Resolution previewSize) {
    // A reopen follows only when the camera is still open, a previous size existed and the
    // recomputed preview size differs; if initResolution fails the camera is released and no
    // reopen happens.
    this.resolutionRequest.limitSize = previewSize;
    Resolution oldSize = this.previewSize;
    try {
      this.initResolution();
    } catch (KSCameraSDKException.IllegalStateException e) {
      if (camera != null) {
        camera.release();
        camera = null;
      }
    }
    if (camera != null && oldSize != null && !oldSize.equals(this.previewSize)) {
      reopenCamera();
    }
  }

  @Override
  public void updateResolutionConfig(int outputWidth, int outputHeight, int maxPreviewWidth) {
    resolutionRequest.alternativeSize = new Resolution(outputWidth, outputHeight);
    resolutionRequest.maxWidth = maxPreviewWidth;
    Camera.Parameters cameraParameters = this.getCameraParameters();
    if (cameraParameters == null) {
      Log.e(TAG, "resetRequestPreviewSize error : cameraParameters == null");
      return;
    }

    boolean swapped = CameraHelper.isSwapped(CameraHelper.getDisplayRotation(context),
        getSensorOrientation());
    Resolution[] previewSizes = Resolution.fromCameraSizes(cameraParameters.getSupportedPreviewSizes());
    Resolution[] pictureSizes = Resolution.fromCameraSizes(cameraParameters.getSupportedPictureSizes());
    ResolutionSelector resolutionSelector = new ResolutionSelector(resolutionRequest, swapped, previewSizes, pictureSizes);

    boolean needReOpenAfterSetResolution = false;
    if (previewSize != null && resolutionSelector.getSelectedSize() != null) {
      if (!previewSize.equals(resolutionSelector.getSelectedSize())) {
        needReOpenAfterSetResolution = true;
      }
    }

    try {
      this.applyResolutions(resolutionSelector);
    } catch (KSCameraSDKException.IllegalStateException e) {
      if (camera != null) {
        camera.release();
        camera = null;
      }
    }

    if (needReOpenAfterSetResolution) {
      reopenCamera();
    }
  }

  public Camera getCamera() {
    return camera;
  }

  /**
   * Replaces the callback set in startPreview with one that skips timestamp smoothing, the size
   * check, null recovery and the first-frame flag. It needs an open camera.
   */
  public void bindPreviewCallback() {
      camera.setPreviewCallbackWithBuffer(new Camera.PreviewCallback() {
        @Override
        public void onPreviewFrame(byte[] data, Camera callbackCamera) {
          Log.e(TAG, "setPreviewCallbackWithBuffer");

          if (firstFrameRequestTime != 0) {
            sessionListener.onStats(firstFrameRequestTime, SystemClock.uptimeMillis());
            firstFrameRequestTime = 0L;
          }

          assertCameraThread();
          if (callbackCamera != camera) {
            Log.e(TAG, "callback from a different camera.");
            return;
          }

          if (data == null) {
            Log.e(TAG, "onPreviewFrame provide null bytes");
            return;
          }

          FrameBuffer buffer = frameBufferPool.acquire().put(data);
          VideoFrame frame = VideoFrame.fromCpuFrame(
                  buffer, previewSize.getWidth(), previewSize.getHeight(),
                  2,
                  ClockUtils.currentMillis())
                  .withTransform(TuningParams.newBuilder()
                          .setType(getDisplayRotation())
                          .setEnabled(captureConfig.useFrontCamera)
                          .build());

          CameraHelper.applyCropAttributes(frame, previewScaleRatio,
                  previewCropSize, 0);
          frame.attributes.setColorSpace(ColorSpace.kBt601FullRange);
          frame.attributes.setMirrored(captureConfig.useFrontCamera);
          frame.attributes.setHorizontalViewAngle(getHorizontalViewAngle());
          frame.attributes.setFrameSource(VideoFrameSource.kFrameSourcePreview);

          if (pendingCapture != null &&
                  ClockUtils.currentMillis() - pendingCapture.scheduledTime >= 0) {
            frame.attributes.setCaptureRequested(true);
            pendingCapture = null;
          }

          frameListener.onFrameAvailable(Camera1Session.this, frame);
          camera.addCallbackBuffer(data);
        }
      });
  }

  /**
   * Reflects the requested facing from the config, which can differ from the opened camera when
   * selectCameraId fell back to index 0.
   */
  @Override
  public boolean isFrontCamera() {
    return this.captureConfig.useFrontCamera;
  }
}
