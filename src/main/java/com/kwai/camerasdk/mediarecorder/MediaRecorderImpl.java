/*
 * Bridges recording and frame capture to a native recorder whose pointer is passed in at
 * construction and handed to each native call. Both start methods register the same
 * internalListener with native code. That listener routes progress, finish and should-start
 * callbacks to the most recently supplied RecorderListener and keeps isRecording in step. The
 * stats listener is held weakly and re-read on each use, so it may disappear between calls.
 * Preview capture converts the returned VideoFrame to a Bitmap, optionally reports size and timing
 * stats, then calls the caller's callback.
 */
package com.kwai.camerasdk.mediarecorder;

import android.graphics.Bitmap;
import android.os.SystemClock;

import androidx.annotation.Keep;

import com.google.protobuf.InvalidProtocolBufferException;
import com.kwai.camerasdk.DaenerysUtils;
import com.kwai.camerasdk.log.Log;
import com.kwai.camerasdk.models.CaptureImageMode;
import com.kwai.camerasdk.models.DisplayLayout;
import com.kwai.camerasdk.models.ErrorCode;
import com.kwai.camerasdk.models.StatusReport;
import com.kwai.camerasdk.models.TrackInfo;
import com.kwai.camerasdk.utils.ClockUtils;
import com.kwai.camerasdk.video.VideoFrame;
import com.kwai.camerasdk.videoCapture.PreviewCaptureCallback;

import java.lang.ref.WeakReference;

@Keep
public class MediaRecorderImpl implements Recorder {
  private static final String TAG = "MediaRecorderImpl";
  /**
   * Handle to the native recorder; passed unchanged as the first argument of every native method.
   */
  private long nativeRecorder;

  /**
   * Callback surface handed to native code, kept under these names so native lookups still find
   * its methods.
   */
  @Keep
  private interface InternalListener {
    void onProgress(long progress, long total, boolean isFinished, VideoFrame frame);

    void onAudioProgress(long progress);

    void onFinished(int errorCode, byte[] trackInfo);

    boolean shouldStartRecord(int width, int height);
  }

  private RecorderListener mediaRecorderListener;

  /**
   * Becomes true on the first progress callback and false on finish, so it lags a successful start
   * until native code reports progress.
   */
  private boolean isRecording = false;
  /**
   * Weak so this recorder does not keep the stats listener alive; every reader calls get() and
   * treats null as no listener.
   */
  private WeakReference<RecordStatsListener> statsListener;

  public MediaRecorderImpl(long nativePtr) {
    nativeRecorder = nativePtr;
  }

  /**
   * @param listener nullable, held weakly
   */
  @Override
  public void setStatesListener(RecordStatsListener listener) {
    // A null argument still yields a reference whose get() returns null, which all readers handle.
    statsListener = new WeakReference<RecordStatsListener>(listener);
  }

  /**
   * 开始录制视频
   *
   * @param outputPath 输出文件路径
   * @param isFrontCamera 是否是前置摄像头
   * @param speed 录制速度
   * @param maxRecordDuration 最长录制时間
   * @param audioEnabled 是否录制音频
   * @param listener 监听器
   * @return 是否开始录制成功
   */
  @Override
  public boolean startRecording(
      String outputPath,
      boolean isFrontCamera,
      float speed,
      int maxRecordDuration,
      boolean audioEnabled,
      RecorderListener listener) {
    // maxRecordDuration is stored in the delayMillis slot, and maxDuration keeps the Options
    // default of 0.
    RecordConfig.Options options = new RecordConfig.Options(outputPath, isFrontCamera);
    options.setSpeed(speed);
    options.setDelayMillis(maxRecordDuration);
    options.setAudioEnabled(audioEnabled);
    return startRecordingWithConfig(options, listener);
  }

  /**
   * 开始录制视频
   *
   * @param options 录制配置
   * @param listener 监听器
   * @return 是否开始录制成功
   */
  public boolean startRecordingWithConfig(RecordConfig.Options options, RecorderListener listener) {
    // Stored before the stats veto, so even a vetoed start replaces the listener that later native
    // callbacks will reach.
    mediaRecorderListener = listener;

    Log.i(TAG, "startRecording: " + options.getOutputPath());
    RecordStatsListener statsListener = null;
    if (this.statsListener != null) {
      statsListener = this.statsListener.get();
    }
    if (statsListener != null) {
      // Returning false from the stats listener vetoes the start, and native code is not called.
      if (!statsListener.onStartRecordingVideo()) {
        return false;
      }
    }
    // The fourth argument is an absolute deadline: the current clock plus max duration, e.g.
    // 10,000 + 0 = 10,000 when max duration is 0. Native result 0 means started.
    int resultCode = nativeStartRecording(
        nativeRecorder,
        options.getOutputPath(),
        options.isFrontCamera(),
        ClockUtils.currentMillis() + options.getMaxDuration(),
        options.getSpeed(),
        options.getDelayMillis(),
        options.isAudioEnabled(),
        options.getRecordMode().getNumber(),
        internalListener);
    return resultCode == 0;
  }

  /**
   * Audio-only start. It uses the same stats veto and internalListener, and passes the current
   * clock as maxRecordingTime and speed in the native maxInterval slot.
   */
  public boolean startRecordingAudio(String outputPath, float speed,  RecorderListener listener) {
    mediaRecorderListener = listener;

    Log.i(TAG, "startRecordingAudio: " + outputPath);
    RecordStatsListener statsListener = null;
    if (this.statsListener != null) {
      statsListener = this.statsListener.get();
    }
    if (statsListener != null) {
      if (!statsListener.onStartRecordingVideo()) {
        return false;
      }
    }
    int res = nativeStartRecordingAudio(
        nativeRecorder,
        outputPath,
        ClockUtils.currentMillis(),
        speed,
        internalListener);
    return res == 0;
  }

  public void updateSpeed(float speed) {
    nativeUpdateSpeed(nativeRecorder, speed);
  }

  /**
   * 获取当前是否正在录制中
   *
   * @return 是否正在录制中
   */
  public boolean getIsRecording() {
    // Reflects native callbacks, not the return value of a start call.
    return isRecording;
  }

  /**
   * 停止录制视频
   *
   * @param immediately 是否立即停止录制
   */
  @Override
  public void stopRecording(boolean immediately) {
    Log.i(TAG, "stopRecording");

    // 0 asks native code to stop at once; otherwise the current clock is the stop time. The
    // RecorderListener learns of completion later through onFinished.
    nativeStopRecording(nativeRecorder, immediately ? 0 : ClockUtils.currentMillis());

    RecordStatsListener statsListener = null;
    if (this.statsListener != null) {
      statsListener = this.statsListener.get();
    }
    if (statsListener != null) {
      statsListener.onStopRecordingVideo();
    }
  }

  /**
   * 捕获拍照
   *
   * @param width 拍照输出宽度
   * @param height 拍照输出高度
   * @param displayLayout 拍照时图像显示布局模式 {@link DisplayLayout}
   * @param captureImageMode 拍照模式 {@link CaptureImageMode}
   * @param callback 拍摄后回调 {@link PreviewCaptureCallback#onPreviewCaptured(Bitmap)}
   * @return 是否拍照成功
   */
  @Override
  public boolean capturePreview(PreviewCaptureCallback callback, int width, int height, DisplayLayout displayLayout,
                                CaptureImageMode captureImageMode) {
    // Specific-frame captures skip the capture-image stats report; all other modes send it.
    boolean updateStats = captureImageMode != CaptureImageMode.kCaptureSpecificFrame;
    return capturePreview(callback, width, height, displayLayout, captureImageMode, updateStats);
  }

  protected boolean capturePreview(PreviewCaptureCallback callback, int width, int height, DisplayLayout displayLayout,
                                   CaptureImageMode captureImageMode, boolean updateStats) {
    // displayLayout and captureImageMode must be non-null because their numbers are read here and
    // again for the native call.
    Log.i(TAG, "capturePreview width = " + width
      + " height = " + height
      + " displayLayout = " + displayLayout.getNumber()
      + " captureImageMode = " + captureImageMode.getNumber());

    // Taken from the uptime clock so the callback can subtract it to get the capture cost.
    final long startTime = SystemClock.uptimeMillis();

    RecordStatsListener statsListener = null;
    if (this.statsListener != null) {
      statsListener = this.statsListener.get();
    }
    if (statsListener != null) {
      statsListener.onStartCapturePreview();
    }

    // Any negative side collapses both sides to 0 before the native call, e.g. (-1, 720) becomes
    // (0, 0).
    if (width < 0 || height < 0) {
      width = 0;
      height = 0;
    }

    // Returns whether native code accepted the request. The frame arrives later through the
    // listener, which ends the preview stats span and always calls callback, so callback must be
    // non-null.
    return nativeCaptureOneVideoFrame(nativeRecorder, new CaptureOneVideoFrameListener() {
      @Override
      public void onCaptureOneVideoFrame(VideoFrame videoFrame) {
        RecordStatsListener statsListener = null;
        if (MediaRecorderImpl.this.statsListener != null) {
          statsListener = MediaRecorderImpl.this.statsListener.get();
        }
        if (statsListener != null) {
          statsListener.onStopCapturePreview();
        }

        Bitmap bitmap = null;
        if (videoFrame != null) {
          bitmap = DaenerysUtils.convertVideoFrameToBitmap(videoFrame);
          // A zero-sized bitmap is handled like a failed conversion and delivered as null.
          if (bitmap != null && (bitmap.getWidth() <= 0 || bitmap.getHeight() <= 0)) {
            bitmap = null;
          }
        }
        if (updateStats) {
          updateCaptureImageStats(bitmap, SystemClock.uptimeMillis() - startTime);
        }
        callback.onPreviewCaptured(bitmap);
      }
    }, width, height, displayLayout.getNumber(), captureImageMode.getNumber());
  }

  /**
   * The report carries width in type, height in index and the elapsed cost in startTime; a null
   * image gives the bitmap-null error code with 0 and 0. E.g. a 1080x1920 bitmap taking 35 ms
   * gives type 1080, index 1920, startTime 35.
   */
  private void updateCaptureImageStats(Bitmap image, long cost) {
    RecordStatsListener listener = statsListener != null ? statsListener.get() : null;
    if (listener == null) {
      return;
    }
    StatusReport report = StatusReport.newBuilder()
      .setErrorCode(image == null ? ErrorCode.CAMERA_CAPTURE_IMAGE_BITMAP_NULL_FAILED : ErrorCode.OK)
      .setType(image == null ? 0 : image.getWidth())
      .setIndex(image == null ? 0 : image.getHeight())
      .setHasAudio(false)
      .setLive(false)
      .setEndTime(0L)
      .setStartTime(cost).build();
    listener.updateCaptureImageStats(report);
  }

  public void prepareIfNeeded() {
    nativePrepareIfNeeded(nativeRecorder);
  }

  public void destroyEncoderIfPrepared() {
    nativeDestroyEncoderIfPrepared(nativeRecorder);
  }

  /**
   * One instance is passed to every native start call. Each callback reads mediaRecorderListener
   * when it fires, so a later start also redirects callbacks from a recording still in progress.
   */
  private InternalListener internalListener =
      new InternalListener() {
        @Override
        public void onProgress(long totalRecordedTime, long progress, boolean isFinished, VideoFrame frame) {
          isRecording = true;
          if (mediaRecorderListener != null) {
            mediaRecorderListener.onProgress(totalRecordedTime, progress, isFinished, frame);
          }
        }

        @Override
        public void onAudioProgress(long time) {
          if (mediaRecorderListener != null) {
            mediaRecorderListener.onAudioProgress(time);
          }
        }

        @Override
        public void onFinished(int errorCode, byte[] encodedInfo) {
          // The stats listener gets a stop only on error; on a clean finish, stopRecording has
          // already reported it.
          isRecording = false;
          RecordStatsListener statsListener = null;
          if (MediaRecorderImpl.this.statsListener != null) {
            statsListener = MediaRecorderImpl.this.statsListener.get();
          }
          if (errorCode != 0) {
            if (statsListener != null) {
              statsListener.onStopRecordingVideo();
            }
          }
          if (mediaRecorderListener != null) {
            TrackInfo info = null;
            // Bytes that fail to decode leave info null, and the listener is still called with it.
            try {
              info = TrackInfo.fromBytes(encodedInfo);
            } catch (InvalidProtocolBufferException e) {
              e.printStackTrace();
            }
            // Empty on success; otherwise the text is looked up from the error code.
            String msg = errorCode != 0 ? DaenerysUtils.getErrorMessage(errorCode) : "";
            mediaRecorderListener.onFinished(errorCode, msg, info);
          }
        }

        @Override
        public boolean shouldStartRecord(int width, int height) {
          // With no listener the recording is allowed to start.
          if (mediaRecorderListener != null) {
            return mediaRecorderListener.shouldStartRecord(width, height);
          } else {
            return true;
          }
        }
      };

  /**
   * maxRecordingTime receives an absolute clock value from both start paths, not a duration.
   */
  private native int nativeStartRecording(
      long ptr,
      String outputPath,
      boolean isFrontCamera,
      long maxRecordingTime,
      float speed,
      int maxRecordDuration,
      boolean isAudioCaptureEnabled,
      int recordMode,
      InternalListener listener);

  private native int nativeStartRecordingAudio(
      long ptr,
      String outputPath,
      long maxRecordingTime,
      float maxInterval,
      InternalListener listener);

  private native void nativeUpdateSpeed(long ptr, float speed);

  private native void nativeStopRecording(long ptr, long stopTime);

  private native boolean nativeCaptureOneVideoFrame(long ptr, CaptureOneVideoFrameListener listener, int width, int height, int displayLayout, int captureImageMode);

  private native void nativePrepareIfNeeded(long ptr);

  private native void nativeDestroyEncoderIfPrepared(long ptr);
}
