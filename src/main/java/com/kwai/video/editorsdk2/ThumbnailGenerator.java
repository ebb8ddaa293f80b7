/*
 * Wraps a native thumbnail renderer for a video editing project. The constructor clamps the size
 * and interval, then creates the native generator, whose address every public call checks under
 * nativeLock. Thumbnails are fetched either synchronously, by copying pixels from a direct buffer
 * into a Bitmap, or asynchronously by job id, where onNativeCallback looks up the listener and
 * posts it to the main looper. The private @Keep methods are callbacks for the native side,
 * covering beauty filtering, external filter setup, frame buffers and GL context handoff.
 * release() zeroes the address, then on a background thread stops the generator, waits for
 * in-flight sync calls and deletes it.
 */
package com.kwai.video.editorsdk2;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.EGL14;
import android.opengl.GLUtils;
import android.os.Handler;

import androidx.annotation.Keep;

import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.kwai.video.editorsdk2.logger.EditorSdkLogger;
import com.kwai.video.editorsdk2.model.nano.EditorSdk2;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

public class ThumbnailGenerator
{
  /**
   * Default native cache size passed to newNativeGenerator by the shorter constructors.
   */
  public static final int CACHE_LIMIT_BYTES = 10000000;

  /**
   * Bits for ThumbnailGeneratorRequest render flags; the deprecated methods use 2 (no visual
   * effect) and 0x000a, which is 0x0002 | 0x0008 (no visual and no color effect).
   */
  public static final int RENDER_FLAG_NO_VISUAL_EFFECT = 0x0002;
  public static final int RENDER_FLAG_NO_COLOR_EFFECT = 0x0008;
  public static final int RENDER_FLAG_NO_WESTEROS = 0x2000;
  public static final int RENDER_FLAG_FORCE_TRACK_ASSET_FILL = 0x0400;

  /**
   * Handle of the native generator; 0 means it was never created or has been released, and every
   * native call is skipped in that case. It is volatile because onNativeCallback and
   * setDecoderLoggerPeriod read it without nativeLock.
   */
  private volatile long nativeGeneratorAddress = 0;
  /**
   * Guards the address, syncCount and context, and is the monitor that release() waits on until
   * sync requests finish.
   */
  private final Object nativeLock = new Object();

  /**
   * Seconds between thumbnail indexes; index i maps to render time i * positionInterval.
   */
  private double positionInterval = 1;
  private int width = 0;
  private int height = 0;
  private boolean released = false;
  private Context context;
  /**
   * Refers to this instance so that listeners called from anonymous classes receive the generator.
   */
  private ThumbnailGenerator self;
  private Handler mainHandler;
  /**
   * True while at least one getThumbnailSync call is inside native code; release() loops on it
   * before deleting the generator.
   */
  private volatile boolean syncInProgress;
  /**
   * Number of sync calls in flight, so that syncInProgress is cleared only when the last one
   * returns.
   */
  private int syncCount = 0;

  //buffer for frames
  private ByteBuffer primaryBuffer;
  private ByteBuffer secondaryBuffer;
  /**
   * Per-request plane lists filled by onNativeSetBuffer, given to the V2 listener, then reset
   * after each frame request.
   */
  private ExternalFilterFrameStore inputFrames;
  private ExternalFilterFrameStore outputFrames;

  private BeautyFilter beautyFilter;

  private ExternalFilterRequestListener externalFilterListener;
  private ExternalFilterRequestListenerV2 externalFilterListenerV2;
  /**
   * CPU format chosen by the last config callback; onNativeExternalFilterRequest uses it to build
   * frame requests.
   */
  private ExternalFilterDataFormatConfig.CpuDataFormat cpuDataFormat =
          ExternalFilterDataFormatConfig.CpuDataFormat.CPU_DATA_FORMAT_NONE;
  /**
   * Serializes listener changes against the native filter callbacks that read them.
   */
  private final Object listenerLock = new Object();

  /**
   * Maps a job id to the listener waiting for it; entries are added before the native call is made
   * and removed once the result is posted.
   */
  private HashMap<Long, RequestFinishListener> pendingCallbacks;

  public ThumbnailGenerator(Context context)
  {
    // Defaults: 0.5 s interval and 150x200 thumbnails.
    this(context, 0.5, 150, 200);
  }

  public ThumbnailGenerator(Context context, double positionInterval, int width, int height)
  {
    this(context, positionInterval, width, height, CACHE_LIMIT_BYTES);
  }

  public ThumbnailGenerator(Context context, double positionInterval, int width, int height, int cacheSizeLimit)
  {
    this(context, positionInterval, width, height, cacheSizeLimit, 0);
  }

  public ThumbnailGenerator(Context context, double positionInterval, int width, int height, int cacheSizeLimit, long options)
  {
    pendingCallbacks = new HashMap<>();

    // Non-positive sizes fall back to 32x32 instead of failing.
    if (width <= 0 || height <= 0) {
      EditorSdkLogger.e("ThumbnailGenerator", "ThumbnailGenerator needed width(" + width + "), height(" + height + ") is invalid! Will use 32*32 as default!");
      this.width = 32;
      this.height = 32;
    } else {
      this.width = width;
      this.height = height;
    }

    // Scales both sides by the same factor so the larger side becomes 1600, then rounds each odd
    // result up to even. For 3000x2001 the scale is 0.5333, giving 1600 and 1067.2, which
    // truncates to 1067 and is bumped to 1068.
    if (this.width > 1600 || this.height > 1600) {
      EditorSdkLogger.i("ThumbnailGenerator", "ThumbnailGenerator needed width(" + this.width + "), height(" + this.height + ") will be limited into 1280*1280!");
      double scale = Math.min(1600.0 / this.width, 1600.0 / this.height);
      this.width =(int)(this.width * scale);
      this.height =(int)(this.height * scale);
      this.width = this.width + this.width % 2;
      this.height = this.height + this.height % 2;
    }

    this.positionInterval = positionInterval;
    // no finer than one frame at 30 fps
    this.positionInterval = Math.max(this.positionInterval, 0.03333333333333333);

    // Native generator is created before any other native call, because setPositionIntervalNative
    // needs its address.
    nativeGeneratorAddress = newNativeGenerator(cacheSizeLimit, options);
    setPositionIntervalNative(nativeGeneratorAddress, this.positionInterval);
    this.self = this;
    synchronized (nativeLock) {
      this.context = context;
      // The Handler on the main looper is where async results are delivered.
      mainHandler = new Handler(this.context.getMainLooper());
    }
    // The beauty filter exists only when its library is present; the beauty callbacks check for
    // null.
    if (EditorSdk2Utils.hasBeautyFilterLibrary()) {
      beautyFilter = new BeautyFilter();
    }
    inputFrames = new ExternalFilterFrameStore();
    outputFrames = new ExternalFilterFrameStore();
  }

  public ThumbnailGeneratorRequestBuilder newRequestBuilder() {
    return new ThumbnailGeneratorRequestBuilderImpl();
  }

  public ThumbnailGeneratorCacheParamsBuilder newCacheParamsBuilder() {
    return new ThumbnailGeneratorCacheParamsBuilderImpl();
  }

  public int getWidth() {
    return width;
  }

  public int getHeight() {
    return height;
  }

  /**
   * Stores the listener, then throws IllegalStateException if a V2 listener is already set. Only
   * one kind may be active. A non-null listener turns on the native external filter requests.
   */
  public void setExternalFilterRequestLister(ExternalFilterRequestListener listener) {
    synchronized (listenerLock) {
      this.externalFilterListener = listener;
      if (this.externalFilterListenerV2 != null) {
        throw new IllegalStateException("Should not use both listener and listenerv2");
      }
    
      if (this.nativeGeneratorAddress == 0) {
        return;
      }
      
      // Native filter requests are enabled for a non-null listener and disabled for null.
      setExternalFilterRequestFlag(this.nativeGeneratorAddress, listener != null);
    }
  }

  /**
   * Mirror of the V1 setter: throws if a V1 listener is already set, and toggles the native
   * request flag on whether the listener is null.
   */
  public void setExternalFilterRequestListerV2(ExternalFilterRequestListenerV2 listener) {
    synchronized (listenerLock) {
      this.externalFilterListenerV2 = listener;
      if (this.externalFilterListener != null) {
        throw new IllegalStateException("Should not use both listener and listenerv2");
      }

      if (this.nativeGeneratorAddress == 0) {
        return;
      }

      setExternalFilterRequestFlag(this.nativeGeneratorAddress, listener != null);
    }
  }
  
  @Keep
  private void onTextureToRenderBeauty(int textureId, int flag, byte[] data)
  {
    try {

      EditorSdk2.FrameBeautyDesc frameBeautyDesc = EditorSdk2.FrameBeautyDesc.parseFrom(data);
      if (beautyFilter != null && EditorSdk2Utils.hasBeautyFilterLibrary()) {
        beautyFilter.applyBeauty(textureId, flag, frameBeautyDesc);
      }
    }
    catch (InvalidProtocolBufferNanoException e) {
      e.printStackTrace();
    }
  }
  
  @Keep
  private void onReleaseBeauty()
  {
    if (beautyFilter != null) {
      beautyFilter.releaseFilter();
    }
  }

  /**
   * Blocking release of native resources; the getReleaseWesteros flag picks whether Westeros
   * resources are freed too. It does nothing once released.
   */
  public void releaseResources (ReleaseResourceRequest releaseResourceRequest){
    synchronized (nativeLock) {
      if (nativeGeneratorAddress == 0)
        return;

      releaseResourcesNative(nativeGeneratorAddress,releaseResourceRequest.getReleaseWesteros());
    }
  }

  /**
   * Async variant. A null listener throws. After release the listener is called at once with a
   * null result. Otherwise a random job id is registered before the native call so that
   * onNativeCallback can find the listener.
   */
  public void releaseResourcesAsync (ReleaseResourceRequest releaseResourceRequest, RequestFinishListener listener) {
    if (listener == null) {
      EditorSdkLogger.e("ThumbnailGenerator", "No listener for releaseResourcesAsync()!");
      throw new IllegalArgumentException ("listener must not be null");
    }

    synchronized (nativeLock) {
      if (nativeGeneratorAddress == 0) {
        if (listener != null) {
          listener.onFinish(self, null);
        }
        return;
      }

      long jobID = EditorSdk2Utils.getRandomID();
      synchronized (pendingCallbacks) {
        pendingCallbacks.put(jobID, listener);
      }
      releaseResourcesAsyncNative(nativeGeneratorAddress, releaseResourceRequest.getReleaseWesteros(), jobID);
    }
  }

  /**
   * Serializes the project to protobuf bytes for native code; a null project throws. It does
   * nothing after release.
   */
  public void setProject(EditorSdk2.VideoEditorProject project)
  {
    synchronized (nativeLock) {
      if (nativeGeneratorAddress == 0)
        return;

      if (project != null) {
        byte[] bytes = MessageNano.toByteArray(project);
        setProjectNative(nativeGeneratorAddress, bytes);
      } else {
        throw new IllegalArgumentException("thumbnailgenerator project can not set to be null");
      }
    }
  }

  /**
   * Same as setProject but calls the native update path; null throws.
   */
  public void updateProject(EditorSdk2.VideoEditorProject project)
  {
    synchronized (nativeLock) {
      if (nativeGeneratorAddress == 0)
        return;

      if (project != null) {
        byte[] bytes = MessageNano.toByteArray(project);
        updateProjectNative(nativeGeneratorAddress, bytes);
      } else {
        throw new IllegalArgumentException("thumbnailgenerator project is null");
      }
    }
  }

  @Deprecated
  public Bitmap getThumbnailAtIndex(int index) {
    // Legacy overloads fill in defaults, namely generator size, flag 2, normal priority and
    // tolerance 0.001, and end in the seven-argument form below.
    return this.getThumbnailAtIndex(index, this.width, this.height);
  }

  @Deprecated
  public Bitmap getThumbnailAtIndex(int index, int expectWidth, int expectHeight) {
    return this.getThumbnailAtIndex(index, expectWidth, expectHeight, 2, false);
  }

  @Deprecated
  public Bitmap getThumbnailAtIndexHighPriority(int index, int expectWidth, int expectHeight) {
    return this.getThumbnailAtIndex(index, expectWidth, expectHeight, 2, true);
  }

  @Deprecated
  public Bitmap getThumbnailAtIndexWithoutEffect(int index) {
    return this.getThumbnailAtIndexWithoutEffect(index, this.width, this.height);
  }

  @Deprecated
  public Bitmap getThumbnailAtIndexWithoutEffect(int index, int expectWidth, int expectHeight) {
    return this.getThumbnailAtIndex(index, expectWidth, expectHeight, 0x000a, false);
  }

  @Deprecated
  public Bitmap getThumbnailAtIndexWithoutEffectHighPriority(int index, int expectWidth, int expectHeight) {
    return this.getThumbnailAtIndex(index, expectWidth, expectHeight, 0x000a, true);
  }
  @Deprecated
  public Bitmap getThumbnailAtIndex(int index, int expectWidth, int expectHeight,
      int requestFlag, boolean isHighPriority) {
    return this.getThumbnailAtIndex(index, expectWidth, expectHeight,
        requestFlag, isHighPriority, 0.001);
  }

  @Deprecated
  public Bitmap getThumbnailAtIndex(int index, int expectWidth, int expectHeight,
      int requestFlag, boolean isHighPriority, double accurateFactor) {
    return this.getThumbnailAtIndex(index, expectWidth, expectHeight,
        requestFlag, isHighPriority, accurateFactor, null);
  }

  @Deprecated
  public Bitmap getThumbnailAtIndex(int index, int expectWidth, int expectHeight,
      int requestFlag, boolean isHighPriority, double accurateFactor, Bitmap bitmap) {
    // Converts the index to seconds, so with a 0.5 interval index 4 asks for render position 2.0
    // s. It then runs the request synchronously and returns its bitmap, which is null on error.
    ThumbnailGeneratorRequest req = new ThumbnailGeneratorRequestBuilderImpl()
            .setOriginalBitmap(bitmap)
            .setTolerance(accurateFactor)
            .setIsHighPriority(isHighPriority)
            .setProjectRenderFlags(requestFlag)
            .setThumbnailSize(expectWidth, expectHeight)
            .setPositionByRenderPositionSec(index * positionInterval).build();
    ThumbnailGeneratorResult res = this.getThumbnailSync(req);
    return res.getThumbnailBitmap();
  }

  /**
   * Blocking render. The address is captured under nativeLock and syncCount is raised, so the
   * native call runs outside the lock while release() still waits for it. A zero address returns a
   * result carrying an error reason instead of throwing.
   */
  public ThumbnailGeneratorResult getThumbnailSync(ThumbnailGeneratorRequest request) {
    if (request == null) {
      EditorSdkLogger.e("ThumbnailGenerator", "No request for getThumbnailSync()!");
      throw new IllegalArgumentException("request must not be null");
    }

    ThumbnailGeneratorResultImpl result = new ThumbnailGeneratorResultImpl();
    long address;
    synchronized (nativeLock) {
      address = this.nativeGeneratorAddress;
      if (address == 0) {
        result.setErrorReason("Null native generator address");
        return result;
      }
      syncCount++;
      syncInProgress = true;
    }

    ThumbnailGeneratorRequestImpl requestImpl = request.getImpl();

    // A request with both sides 0 takes the generator size; if only one side is 0, it is left as
    // is.
    if (requestImpl.mWidth == 0 && requestImpl.mHeight == 0) {
      requestImpl.mWidth = this.width;
      requestImpl.mHeight = this.height;
    }

    // Four bytes per pixel to match ARGB_8888; 150x200 needs 120000 bytes.
    ByteBuffer buffer = ByteBuffer.allocateDirect(requestImpl.mWidth * requestImpl.mHeight * 4);

    // Native code fills the buffer and returns error bytes, which parseError turns into the
    // result's error state.
    byte[] errBytes = getThumbnailSyncNative(address, requestImpl, buffer);
    result.parseError(errBytes);

    // Undoes the count and wakes release(); syncInProgress drops only when the last concurrent
    // sync call leaves.
    synchronized (nativeLock) {
      syncCount--;
      if (syncCount == 0) {
        syncInProgress = false;
      }
      nativeLock.notifyAll();
    }

    // The bitmap is built only on success, and the pixels are copied straight from the direct
    // buffer.
    if (!result.hasError()) {
      result.bitmap = Bitmap.createBitmap(requestImpl.mWidth, requestImpl.mHeight, Bitmap.Config.ARGB_8888);
      result.bitmap.copyPixelsFromBuffer(buffer);
    } else {
      EditorSdkLogger.e("ThumbnailGenerator", "fail to getThumbnailSyncNative(), reason = " + result.getErrorReason());
    }
    // The job id from the request is echoed in the result.
    result.jobId = request.getImpl().mJobId;

    return result;
  }

  @Deprecated
  public void getThumbnailAtIndexAsync(int index, int expectWidth, int expectHeight, OnFinishListener listener) {
    getThumbnailAtIndexAsync(index, expectWidth, expectHeight, listener, 2);
  }

  @Deprecated
  public void getThumbnailAtIndexAsync(final int index, final int expectWidth, final int expectHeight, final OnFinishListener listener, int requestFlag) {
    if (listener == null) {
      EditorSdkLogger.e("ThumbnailGenerator", "No listener for getThumbnailAtIndexAsync()!");
      return;
    }

    ThumbnailGeneratorRequest request = new ThumbnailGeneratorRequestBuilderImpl()
            .setOriginalBitmap(null)
            .setTolerance(0.001)
            .setIsHighPriority(false)
            .setProjectRenderFlags(requestFlag)
            .setThumbnailSize(expectWidth,expectHeight)
            .setPositionByRenderPositionSec(index * positionInterval).build();

    getThumbnailAsync(request, new RequestFinishListener() {
      @Override
      public void onFinish(ThumbnailGenerator thumbnailGenerator, ThumbnailGeneratorResult result) {
        if (result.hasError()) {
          listener.onFinish(self, null);
        } else {
          listener.onFinish(self, result.getThumbnailBitmap());
        }
      }
    });
  }

  /**
   * Queues a render and returns the request's job id, or 0 if the generator is released; in that
   * case the listener gets an error result synchronously on the calling thread. Otherwise the
   * listener is later called on the main thread from onNativeCallback.
   */
  public long getThumbnailAsync(ThumbnailGeneratorRequest request, RequestFinishListener listener) {
    if (listener == null || request == null) {
      EditorSdkLogger.e("ThumbnailGenerator", "No request or listener for getThumbnailAsync()!");
      throw new IllegalArgumentException("both request and listener must not be null");
    }

    ThumbnailGeneratorResultImpl result = new ThumbnailGeneratorResultImpl();
    ThumbnailGeneratorRequestImpl requestImpl = request.getImpl();

    long jobID = requestImpl.mJobId;

    // Same size defaulting as the sync path: both sides must be 0 to take the generator size.
    if (requestImpl.mWidth == 0 && requestImpl.mHeight == 0) {
      requestImpl.mWidth = this.width;
      requestImpl.mHeight = this.height;
    }

    synchronized (nativeLock) {
      if (nativeGeneratorAddress == 0) {
        result.setErrorReason("Null native generator address");
        result.jobId = 0;
        listener.onFinish(self, result);
        return 0;
      }
      // Registered before the native call so that a fast native callback cannot miss its listener.
      synchronized (pendingCallbacks) {
        pendingCallbacks.put(jobID, listener);
      }
      getThumbnailAsyncNative(nativeGeneratorAddress, requestImpl, jobID);
    }

    return jobID;
  }

  /**
   * Asks native code to drop all queued jobs; it does nothing after release.
   */
  public void clearJobQueue() {
    synchronized (nativeLock) {
      if (nativeGeneratorAddress == 0)
        return;

      clearJobQueueNative(nativeGeneratorAddress);
    }
  }

  /**
   * Asks native code to drop one queued job by the id getThumbnailAsync returned.
   */
  public void removeJobById(long jobID) {
    synchronized (nativeLock) {
      if (nativeGeneratorAddress == 0)
        return;

      removeJobByIdNative(nativeGeneratorAddress, jobID);
    }
  }

  @Deprecated
  public Bitmap getThumbnailAtPts(double pts) {
    return this.getThumbnailAtPts(pts, this.width, this.height);
  }
  @Deprecated
  public Bitmap getThumbnailAtPts(double pts, int expectWidth, int expectHeight) {
    // Pts is turned into an index by truncating: with a 0.5 interval, pts 1.3 becomes index 2, so
    // the frame at 1.0 s is rendered. This applies to all the pts overloads.
    int index = (int)(pts / positionInterval);
    return this.getThumbnailAtIndex(index, expectWidth, expectHeight);
  }
  @Deprecated
  public Bitmap getThumbnailAtPtsHighPriority(double pts, int expectWidth, int expectHeight) {
    int index = (int)(pts / positionInterval);
    return this.getThumbnailAtIndexHighPriority(index, expectWidth, expectHeight);
  }
  @Deprecated
  public Bitmap getThumbnailAtPtsHighPriority(double pts, int requestFlag) {
    return this.getThumbnailAtPtsHighPriority(pts, this.width, this.height, requestFlag);
  }
  @Deprecated
  public Bitmap getThumbnailAtPts(double pts, int requestFlag) {
    return getThumbnailAtPts(pts, this.width, this.height, requestFlag, 0.001);
  }
  @Deprecated
  public Bitmap getThumbnailAtPts(double pts, int expectWidth, int expectHeight, int requestFlag, double accurateFactor) {
    int index = (int)(pts / positionInterval);
    return getThumbnailAtIndex(index, expectWidth, expectHeight, requestFlag, false, accurateFactor);
  }
  @Deprecated
  public Bitmap getThumbnailAtPtsHighPriority(double pts, int expectWidth, int expectHeight, int requestFlag) {
    int index = (int)(pts / positionInterval);
    return getThumbnailAtIndex(index, expectWidth, expectHeight, requestFlag, true);
  }
  @Deprecated
  public Bitmap getThumbnailAtPtsHighPriority(double pts, int expectWidth, int expectHeight, int requestFlag, Bitmap bitmap) {
    int index = (int)(pts / positionInterval);
    return getThumbnailAtIndex(index, expectWidth, expectHeight, requestFlag, true, 0.001, bitmap);
  }

  @Deprecated
  public void getThumbnailAtPtsAsync(double pts, int expectWidth, int expectHeight, OnFinishListener listener) {
    getThumbnailAtPtsAsync(pts, expectWidth, expectHeight, listener, 2);
  }
  @Deprecated
  public void getThumbnailAtPtsAsync(double pts, int expectWidth, int expectHeight, OnFinishListener listener, int requestFlag) {
    int index = (int)(pts / positionInterval);
    getThumbnailAtIndexAsync(index, expectWidth, expectHeight, listener, requestFlag);
  }
  @Deprecated
  public void setLimitThumbCacheParams(boolean enable, int maxEntrySize, int maxEntries) {
    synchronized (nativeLock) {
      if (nativeGeneratorAddress == 0)
        return;

      setLimitThumbCacheParamsNative(nativeGeneratorAddress, enable, maxEntrySize, maxEntries);
    }
  }

  /**
   * Unpacks the builder's enable flag, per-entry size and entry count for native code.
   */
  public void setLimitThumbCacheParams(ThumbnailGeneratorCacheParams cacheParams) {
    synchronized (nativeLock) {
      if (nativeGeneratorAddress == 0)
        return;

      setLimitThumbCacheParamsNative(nativeGeneratorAddress, cacheParams.getImpl().enable, cacheParams.getImpl().maxEntrySize, cacheParams.getImpl().maxEntries);
    }
  }

  /**
   * Asks native code for its thumbnail count; returns 0 after release.
   */
  public int getCount()
  {
    synchronized (nativeLock) {
      if (nativeGeneratorAddress == 0)
        return 0;

      return getCountNative(nativeGeneratorAddress);
    }
  }

  /**
   * Decodes the native stats protobuf. When isConsume is true the native side is told to consume
   * the stats rather than only read them. A parse failure or any other exception is logged and
   * yields an empty stats message, as does a released generator.
   */
  private EditorSdk2.PrivateThumbnailStats fetchThumbnailStats(boolean isConsume) {
    synchronized (nativeLock) {
      if (nativeGeneratorAddress != 0) {
        try {
          return EditorSdk2.PrivateThumbnailStats.parseFrom(getThumbnailStatsNative(nativeGeneratorAddress, isConsume));
        } catch (InvalidProtocolBufferNanoException e) {
          EditorSdkLogger.e("ThumbnailGenerator",
                  "Invalid protobuf format, check your code!");
        } catch (Exception e) {
          EditorSdkLogger.e("ThumbnailGenerator",
                  "Native error occurred, maybe out of memory");
        }
      }
      return new EditorSdk2.PrivateThumbnailStats();
    }
  }
  
  /**
   * Same pattern as fetchThumbnailStats, for per-decoder stats.
   */
  private EditorSdk2.PrivateDecoderDetailedStats fetchDecoderDetailedStats(boolean isConsume) {
    synchronized (nativeLock) {
      if (nativeGeneratorAddress != 0) {
        try {
          return EditorSdk2.PrivateDecoderDetailedStats.parseFrom(getDecoderDetailedStatsNative(nativeGeneratorAddress, isConsume));
        } catch (InvalidProtocolBufferNanoException e) {
          EditorSdkLogger.e("ThumbnailGenerator",
                  "Invalid protobuf format, check your code!");
        } catch (Exception e) {
          EditorSdkLogger.e("ThumbnailGenerator",
                  "Native error occurred, maybe out of memory");
        }
      }
      return new EditorSdk2.PrivateDecoderDetailedStats();
    }
  }

  /**
   * Returns null when native code reports type 0, meaning no error. If decoding fails it builds an
   * error of type 4 with code -1 and the exception text. A released generator gives an empty error
   * object rather than null.
   */
  public EditorSdk2.EditorSdkError getError()
  {
    synchronized (nativeLock) {
      if (nativeGeneratorAddress == 0) {
        return new EditorSdk2.EditorSdkError();
      }
      byte[] bytes = getErrorNative(nativeGeneratorAddress);

      EditorSdk2.EditorSdkError result = null;
      try {
        result = EditorSdk2.EditorSdkError.parseFrom(bytes);
        // type 0 means no error
        if (result.type != 0) {
          return result;
        }
      } catch (Exception e) {
        result = new EditorSdk2.EditorSdkError();
        result.type = 4;
        result.code = -1;
        result.message = "Unable to parse protobuf bytes. " + e.getMessage();
        return result;
      }

      return null;
    }
  }

  /**
   * Wraps getError(), whose result may be null.
   */
  public com.kwai.video.editorsdk2.SdkErrorStats getErrorStats() {
    return new SdkErrorStatsImpl(getError());
  }

  /**
   * The released flag makes repeat calls no-ops. Teardown runs on a new thread so the caller never
   * blocks.
   */
  public void release() {
    synchronized (nativeLock) {
      if (released) {
        return;
      }
      released = true;
    }
    new Thread(new Runnable() {
      @Override
      public void run() {
        // The address is zeroed before stopping, so new calls see 0 and bail. Deleting waits until
        // syncInProgress clears, because getThumbnailSync may still be using tmpAddress; wait()
        // gives up nativeLock so those calls can finish and notify.
        synchronized (nativeLock) {
          if (nativeGeneratorAddress != 0) {
            long tmpAddress = nativeGeneratorAddress;
            nativeGeneratorAddress = 0;
            stopNativeGenerator(tmpAddress);
            while (syncInProgress) {
              try {
                nativeLock.wait();
              } catch (InterruptedException e) {
                e.printStackTrace();
              }
            }
            deleteNativeGenerator(tmpAddress);
          }
        }
      }
    }).start();
  }

  /**
   * Wraps each native per-thumbnail entry; null input gives an empty list.
   */
  private List<ThumbnailUnitStats> toUnitStatsList(EditorSdk2.PrivateThumbnailStats stats) {
    List<ThumbnailUnitStats> result = new ArrayList<>();

    if (stats == null) {
      return result;
    }

    int count = stats.thumbnailStats.length;

    for (int i = 0; i < count; i++) {
      result.add(new com.kwai.video.editorsdk2.ThumbnailUnitStatsImpl(stats.thumbnailStats[i]));
    }

    return result;
  }
  
  /**
   * Wraps each native decoder entry; null input gives an empty list.
   */
  private List<ThumbnailGeneratorDecoderStats> toDecoderStatsList(EditorSdk2.PrivateDecoderDetailedStats stats) {
    List<ThumbnailGeneratorDecoderStats> result = new ArrayList<>();
    
    if (stats == null) {
      return result;
    }
    
    int count = stats.decoderStats.length;
    
    for (int i = 0; i < count; i++) {
      result.add(new DecoderStatsImpl(stats.decoderStats[i]));
    }
    
    return result;
  }
  
  private List<ThumbnailGeneratorDecoderStats> getDecoderStats() {
    return toDecoderStatsList(fetchDecoderDetailedStats(false));
  }
  
  private List<ThumbnailGeneratorDecoderStats> consumeDecoderStats() {
    return toDecoderStatsList(fetchDecoderDetailedStats(true));
  }

  private List<ThumbnailUnitStats> getUnitStats() {
    return toUnitStatsList(fetchThumbnailStats(false));
  }

  private List<ThumbnailUnitStats> consumeUnitStats() {
    return toUnitStatsList(fetchThumbnailStats(true));
  }

  /**
   * Reads unit and decoder stats without consuming them.
   */
  public ThumbnailStatsInfo getThumbnailDetailedStats() {
    return new ThumbnailStatsInfoImpl(getUnitStats(), getDecoderStats());
  }

  /**
   * Reads the address without nativeLock, so it does not wait for other native calls.
   */
  public void setDecoderLoggerPeriod(double seconds) {
    if (nativeGeneratorAddress == 0)
      return;
    setDecoderLoggerPeriodNative(nativeGeneratorAddress, seconds);
  }
  
  /**
   * Same as getThumbnailDetailedStats, but with isConsume set.
   */
  public ThumbnailStatsInfo consumeThumbnailDetailedStats() {
    return new ThumbnailStatsInfoImpl(consumeUnitStats(), consumeDecoderStats());
  }

  @Keep
  private void onNativeCallback(long callbackID, int width, int height, byte[] bitmapData, byte[] err)
  {
    if (nativeGeneratorAddress == 0)
      return;

    final RequestFinishListener callback;
    synchronized (pendingCallbacks) {
      callback = pendingCallbacks.get(callbackID);
    }
    if (callback == null) {
      EditorSdkLogger.e("ThumbnailGenerator", "no listener for callbackID:" + callbackID);
      return;
    }

    final ThumbnailGeneratorResultImpl result = new ThumbnailGeneratorResultImpl();
    result.parseError(err);
    if (!result.hasError()) {
      if (bitmapData != null && bitmapData.length > 0 && width > 0 && height > 0) {
        result.bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // The bitmapData length is expected to be width * height * 4, because copyPixelsFromBuffer
        // fills an ARGB_8888 bitmap.
        result.bitmap.copyPixelsFromBuffer(ByteBuffer.wrap(bitmapData));
      } else {
        result.markEmptyThumbnail();
      }
    } else {
      EditorSdkLogger.e("ThumbnailGenerator", "onNativeCallback receive error: " + result.getErrorReason());
    }

    result.jobId = callbackID;
    // The listener runs later on the main thread; the pending entry is removed right away on this
    // thread.
    mainHandler.post(new Runnable() {
      @Override
      public void run() {
        callback.onFinish(self, result);
      }
    });
    synchronized (pendingCallbacks) {
      pendingCallbacks.remove(callbackID);
    }
  }

  @Keep
  private void onNativeExternalFilterRequest(byte[] bytes, boolean isRelease ) {
    synchronized (listenerLock) {
      if (!isRelease) {
        EditorSdk2.ExternalFilterRequest externalFilterRequest;
        try {
          externalFilterRequest = EditorSdk2.ExternalFilterRequest.parseFrom(bytes);
        } catch (InvalidProtocolBufferNanoException e) {
          e.printStackTrace();
          return;
        }

        if (externalFilterListenerV2 != null) {
          // Frame request built from the planes gathered by onNativeSetBuffer and the format
          // picked in the last config callback.
          ExternalFilterFrameRequest externalFilterFrameRequest = ExternalFilterFrameRequest.create(externalFilterRequest, inputFrames, outputFrames, cpuDataFormat);
          switch (externalFilterRequest.privateRequestType) {
            // original frame
            case 2: {
              externalFilterListenerV2.filterOriginalFrame(externalFilterFrameRequest);
              break;
            }
            // processed frame
            case 4: {
              externalFilterListenerV2.filterProcessedFrame(externalFilterFrameRequest);
              break;
            }
          }

          // Cleared after the listener returns, so the next frame starts with empty plane lists.
          inputFrames.reset();
          outputFrames.reset();
        } else if (externalFilterListener != null) {
          externalFilterListener.onExternalFilterRequest(externalFilterRequest);
        }
      } else {
        if (externalFilterListenerV2 != null) {
          ExternalFilterReleaseRequest externalFilterReleaseRequest = new ExternalFilterReleaseRequest();
          externalFilterReleaseRequest.setRequestType(ExternalFilterRequestType.EXTERNAL_REQUEST_TYPE_PREVIEW_PLAYER);
          externalFilterListenerV2.releaseFilter(externalFilterReleaseRequest);
        } else if (externalFilterListener != null) {
          externalFilterListener.onExternalFilterRelease(ExternalFilterRequestType.EXTERNAL_REQUEST_TYPE_PREVIEW_PLAYER);
        }
      }
    }
  }

  @Keep
  private byte[] onNativeRequestOutputConfig(byte[] bytes) {

    EditorSdk2.ExternalFilterDataFormatConfigPrivate filterDataFormatConfig = new EditorSdk2.ExternalFilterDataFormatConfigPrivate();
    EditorSdk2.ExternalFilterRequest externalFilterRequest;
    try {
      externalFilterRequest = EditorSdk2.ExternalFilterRequest.parseFrom(bytes);
    } catch (InvalidProtocolBufferNanoException e) {
      e.printStackTrace();
      return null;
    }

    ExternalFilterDataFormatConfig dataFormatConfig = null;
    synchronized (listenerLock) {
      if (externalFilterListenerV2 != null) {
        ExternalFilterConfigRequest externalFilterConfigRequest = ExternalFilterConfigRequest.fromRequest(externalFilterRequest);
        switch (externalFilterRequest.privateRequestType) {
          // original frame config
          case 1: {
            dataFormatConfig = externalFilterListenerV2.willFilterOriginalFrame(externalFilterConfigRequest);
            break;
          }
          // processed frame config
          case 3: {
            dataFormatConfig = externalFilterListenerV2.willFilterProcessedFrame(externalFilterConfigRequest);
            break;
          }
        }
      }
    }

    // Resetting to NONE keeps a stale format from the previous request from reaching later frame
    // requests.
    if (dataFormatConfig == null) {
      cpuDataFormat = ExternalFilterDataFormatConfig.CpuDataFormat.CPU_DATA_FORMAT_NONE;
      return null;
    }

    cpuDataFormat = dataFormatConfig.cpuDataFormat;
    filterDataFormatConfig.cpuDataWidth = dataFormatConfig.cpuDataWidth;
    filterDataFormatConfig.cpuDataHeight = dataFormatConfig.cpuDataHeight;
    filterDataFormatConfig.outputType = dataFormatConfig.cpuDataFormat.intValue();

    return MessageNano.toByteArray(filterDataFormatConfig);
  }

  @Keep
  private ByteBuffer onNativeRequestBuffer(int size, boolean isSecond) {
    if (size <= 0)
      return null;
    if (!isSecond) {
      if (primaryBuffer == null) {
        primaryBuffer = ByteBuffer.allocateDirect(size);
      }
      if (size > primaryBuffer.capacity()) {
        primaryBuffer = null;
        primaryBuffer = ByteBuffer.allocateDirect(size);
      }
      primaryBuffer.rewind();
      return primaryBuffer;
    } else {
      if (secondaryBuffer == null) {
        secondaryBuffer = ByteBuffer.allocateDirect(size);
      }
      if (size > secondaryBuffer.capacity()) {
        secondaryBuffer = null;
        secondaryBuffer = ByteBuffer.allocateDirect(size);
      }
      secondaryBuffer.rewind();
      return secondaryBuffer;
    }
  }

  @Keep
  private void onNativeSetBuffer(ByteBuffer buffer, int lineSize, int width, int height, int angle, boolean isSecond) {
    if (!isSecond) {
      List<ByteBuffer> videoData = inputFrames.getVideoData();
      videoData.add(buffer);
      List<Integer> linesize = inputFrames.getLinesize();
      linesize.add(lineSize);

      if (width > 0) {
        inputFrames.setSize(width,height);
        inputFrames.setRotation(angle);
      }
    } else {
      List<ByteBuffer> videoData = outputFrames.getVideoData();
      videoData.add(buffer);
      List<Integer> linesize = outputFrames.getLinesize();
      linesize.add(lineSize);

      if (width > 0) {
        outputFrames.setSize(width,height);
        outputFrames.setRotation(angle);
      }
    }
  }

  @Keep
  private void onNativeGlContextStatusChanged() {
    EGL10 egl = (EGL10) EGLContext.getEGL();
    if (egl != null) {
      EGLContext currentContext = egl.eglGetCurrentContext();
      if (currentContext != null) {
        EGLDisplay display = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
        if (display == EGL10.EGL_NO_DISPLAY) {
          return;
        }

        if (!egl.eglInitialize(display, new int[2])) {
          return;
        }

        EGLConfig configs = chooseEglConfig(egl, display);
        if (configs == null) {
          return;
        }

        // Client version 2 asks for an OpenGL ES 2 context.
        int[] attr2 = {EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL10.EGL_NONE};

        EGLContext eglContext = egl.eglCreateContext(display, configs, egl.eglGetCurrentContext(), attr2);

        if (externalFilterListenerV2 != null) {
          ExternalFilterReleaseRequest externalFilterRequest = new ExternalFilterReleaseRequest();
          externalFilterRequest.setEglContext(eglContext);
          externalFilterRequest.setRequestType(ExternalFilterRequestType.EXTERNAL_REQUEST_TYPE_THUMBNAIL_GENERATOR);

          externalFilterListenerV2.init(externalFilterRequest);
        }
      }
    }
  }

  /**
   * Asks EGL for one RGBA8888 config renderable by ES 2 (bit 4) with no depth or stencil. It
   * returns the first match, or null on failure or when none match; failures are logged with the
   * EGL error.
   */
  private EGLConfig chooseEglConfig(EGL10 egl, EGLDisplay display) {
    int[] configsCount = new int[1];
    EGLConfig[] configs = new EGLConfig[1];
    int[] configSpec = {EGL10.EGL_RENDERABLE_TYPE, 4, EGL10.EGL_RED_SIZE, 8, EGL10.EGL_GREEN_SIZE, 8, EGL10.EGL_BLUE_SIZE, 8, EGL10.EGL_ALPHA_SIZE, 8, EGL10.EGL_DEPTH_SIZE, 0, EGL10.EGL_STENCIL_SIZE, 0, EGL10.EGL_NONE};

    if (!egl.eglChooseConfig(display, configSpec, configs, 1, configsCount)) {
      EditorSdkLogger.e("ThumbnailGenerator", "eglChooseConfig failed " + GLUtils.getEGLErrorString(egl.eglGetError()));
    } else if (configsCount[0] > 0) {
      return configs[0];
    }
    return null;
  }


  @Override
  protected void finalize() throws Throwable {
    super.finalize();
    EditorSdkLogger.w("ThumbnailGenerator", "Delete native thumbnail generator in finalize, release was not called!");

    if (nativeGeneratorAddress == 0)
      return;

    release();
  }

  /**
   * Result callback for async requests; it runs on the main thread except when the generator is
   * already released at submit time.
   */
  public interface RequestFinishListener {
    void onFinish(ThumbnailGenerator thumbnailGenerator, ThumbnailGeneratorResult generatorResult);
  }

  @Deprecated
  public interface OnFinishListener {
    void onFinish(ThumbnailGenerator thumbnailGenerator, Bitmap bitmap);
  }

  /**
   * The native calls below take the address from newNativeGenerator and must not run after
   * deleteNativeGenerator, which is why callers check for 0 under nativeLock.
   */
  private native long newNativeGenerator(int cacheSizeLimit, long options);

  private native void deleteNativeGenerator(long nativeGeneratorAddress);

  private native void stopNativeGenerator(long nativeGeneratorAddress);

  private native void setPositionIntervalNative(long nativeGeneratorAddress, double positionInterval);

  private native void setProjectNative(long nativeGeneratorAddress, byte[] bytes);

  private native void updateProjectNative(long nativeGeneratorAddress, byte[] bytes);

  private native void releaseResourcesNative(long nativeGeneratorAddress, boolean releaseWesteros);

  private native void releaseResourcesAsyncNative(long nativeGeneratorAddress, boolean releaseWesteros, long callbackID);

  /**
   * Fills output with width * height * 4 pixel bytes and returns serialized error bytes.
   */
  private native byte[] getThumbnailSyncNative(long nativeGeneratorAddress, ThumbnailGeneratorRequestImpl request, ByteBuffer output);

  /**
   * The result comes back later through onNativeCallback with the same callbackID.
   */
  private native int getThumbnailAsyncNative(long nativeGeneratorAddress,ThumbnailGeneratorRequestImpl request, long callbackID);

  private native void clearJobQueueNative(long nativeGeneratorAddress);

  private native void removeJobByIdNative(long nativeGeneratorAddress,long jobID);

  private native void setLimitThumbCacheParamsNative(long nativeGeneratorAddress, boolean enable, int maxEntrySize, int maxEntries);

  private native int getCountNative(long nativeGeneratorAddress);

  private native byte[] getErrorNative(long nativeGeneratorAddress);

  private native byte[] getThumbnailStatsNative(long nativeGeneratorAddress, boolean isConsume);
  
  private native byte[] getDecoderDetailedStatsNative(long nativeGeneratorAddress, boolean isConsume);

  private native void setExternalFilterRequestFlag(long nativeGeneratorAddress, boolean flag);
  
  private native void setDecoderLoggerPeriodNative(long nativeGeneratorAddress, double seconds);
}
