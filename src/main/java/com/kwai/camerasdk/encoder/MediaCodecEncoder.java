/*
 * Wraps an Android MediaCodec H.264 encoder that takes frames through an input Surface and returns
 * encoded output buffers. initEncode configures and starts the codec on the calling thread and
 * records that thread as the sign that an encoder is live. requestEncode and setBitrate adjust the
 * running codec through parameter bundles. dequeueOutputBuffer pulls one encoded frame per call,
 * keeps a copy of the codec-config output and prepends it to key frames; callers pass the returned
 * index back to releaseOutputBuffer. release stops the codec on a helper thread with a bounded
 * wait, and initEncode calls it first when an earlier encoder is still recorded.
 */
package com.kwai.camerasdk.encoder;

import android.annotation.TargetApi;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.os.Build;
import android.os.Bundle;
import android.view.Surface;

import androidx.annotation.Keep;

import com.kwai.camerasdk.log.Log;
import com.kwai.camerasdk.utils.ThreadUtils;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.concurrent.CountDownLatch;

@Keep
@TargetApi(18)
public class MediaCodecEncoder {

  private static final String TAG = "MediaCodecEncoder";

  private static final String H264_MIME_TYPE = "video/avc";

  /**
   * Profile codes accepted by initEncode as profileIDC; the values 0, 1 and 2 are mapped there to
   * the platform's AVC profile constants.
   */
  private enum H264Profile {
    BASELINE(0),
    MAIN(1),
    HIGH(2),
    ;

    private final int value;

    H264Profile(int value) {
      this.value = value;
    }

    public int getValue() {
      return value;
    }
  }

  private static final int H264_BITRATE_MODE_VBR = 1;  // Variable Bitrate
  private static final int H264_BITRATE_MODE_CBR = 2;  // Constant Bitrate

  private int width;
  private int height;

  private int profile;
  private int targetFps;
  /**
   * Kept in bits per second; initEncode and setBitrate both multiply their kilobit argument by
   * 1000.
   */
  private int targetBitrateBps;

  private Surface inputSurface;
  private MediaCodec mediaCodec;
  /**
   * Cached after start and replaced on INFO_OUTPUT_BUFFERS_CHANGED; dequeueOutputBuffer indexes it
   * with the codec's buffer index.
   */
  private ByteBuffer[] outputBuffers;
  private ByteBuffer[] ouputBuffers;

  /**
   * Direct-buffer copy of the latest codec-config output, kept so it can be prepended to key
   * frames after the codec buffer holding it has been released.
   */
  private ByteBuffer configData = null;

  /**
   * Set by initEncode and cleared by release; initEncode treats a non-null value as an earlier
   * encoder that must be released first.
   */
  private Thread mediaCodecThread;

  /**
   * Configures and starts the H.264 encoder with a surface input.
   */
  private boolean initEncode(int profileIDC, int iFrameIntervalSeconds, int width, int height, int targetBitrateKbps, int targetFps) {
    Log.d(TAG, "Java Init Encode Profile: " + profileIDC + " : " + width + "x"
            + height + " bitrate " + targetBitrateKbps + " fps " + targetFps);

    if (mediaCodecThread != null) {
      // Force-release any previous instances.
      release();
    }

    this.profile = profileIDC;
    this.width = width;
    this.height = height;

    // Example: 2000 kbps becomes 2,000,000 bps, the value written to KEY_BIT_RATE.
    this.targetBitrateBps = 1000 * targetBitrateKbps;
    this.targetFps = targetFps;

    mediaCodecThread = Thread.currentThread();

    try {
      MediaFormat mediaFormat = MediaFormat.createVideoFormat(H264_MIME_TYPE, width, height);
      mediaFormat.setInteger(MediaFormat.KEY_BIT_RATE, targetBitrateBps);
      // Surface color format is required for createInputSurface below, so frames are drawn into
      // that surface rather than queued as byte buffers.
      mediaFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT,
              MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
      mediaFormat.setInteger(MediaFormat.KEY_FRAME_RATE, this.targetFps);
      mediaFormat.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, iFrameIntervalSeconds);

      // Baseline is the fallback, so an unknown code such as 5 also yields AVCProfileBaseline.
      int mediaFormatProfile = MediaCodecInfo.CodecProfileLevel.AVCProfileBaseline;
      if (profileIDC == H264Profile.BASELINE.getValue()){
        mediaFormatProfile = MediaCodecInfo.CodecProfileLevel.AVCProfileBaseline;
      } else if (profileIDC == H264Profile.MAIN.getValue()) {
        mediaFormatProfile = MediaCodecInfo.CodecProfileLevel.AVCProfileMain;
      } else if (profileIDC == H264Profile.HIGH.getValue()) {
        mediaFormatProfile = MediaCodecInfo.CodecProfileLevel.AVCProfileHigh;
      }

      mediaFormat.setInteger(MediaFormat.KEY_PROFILE, mediaFormatProfile);
      mediaFormat.setInteger(MediaFormat.KEY_LEVEL, MediaCodecInfo.CodecProfileLevel.AVCLevel1);

      mediaCodec = MediaCodec.createEncoderByType(H264_MIME_TYPE);
      if (mediaCodec == null) {
        Log.e(TAG, "Cannot create media encoder");
        release();
        return false;
      }

      // CBR is the default; on API 21 and later it is replaced by VBR when the encoder reports VBR
      // support, while older releases always get CBR.
      int bitrateMode = H264_BITRATE_MODE_CBR;
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        MediaCodecInfo.CodecCapabilities codecCaps = mediaCodec.getCodecInfo().
                getCapabilitiesForType(H264_MIME_TYPE);
        MediaCodecInfo.EncoderCapabilities encCaps = codecCaps.getEncoderCapabilities();
        if (encCaps != null && encCaps.isBitrateModeSupported(
                MediaCodecInfo.EncoderCapabilities.BITRATE_MODE_VBR)) {
          Log.d(TAG, "[MediaCodecEncoder] Use Vbr Bitrate Mode.");
          bitrateMode = MediaCodecInfo.EncoderCapabilities.BITRATE_MODE_VBR;
        }
      }
      mediaFormat.setInteger(MediaFormat.KEY_BITRATE_MODE, bitrateMode);
      // MediaCodec requires configure, then createInputSurface, then start, in this order.
      mediaCodec.configure(mediaFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
      inputSurface = mediaCodec.createInputSurface();
      mediaCodec.start();

      // Output buffers can only be fetched after start; the array is cached for
      // dequeueOutputBuffer.
      outputBuffers = mediaCodec.getOutputBuffers();
      return true;
    } catch (IllegalStateException e) {
      Log.e(TAG, "Create media codec error " + e);
      release();
    } catch (IOException e) {
      Log.e(TAG, "Create media codec error " + e);
      release();
    } catch (IllegalArgumentException e) {
      Log.e(TAG, "Create media codec error " + e);
      release();
    }
    // Reached only through the catch blocks, after release has already torn down whatever was
    // created.
    return false;
  }

  /**
   * Touches the codec only when a key frame is requested; otherwise it returns true. Any
   * RuntimeException from forcing the key frame is logged and reported as false.
   */
  private boolean requestEncode(boolean requestKeyFrame) {
    try {
      if (requestKeyFrame) {
        forceKeyFrame();
      }
    } catch (RuntimeException e) {
      Log.e(TAG, "requestEncodeFromNative failed", e);
      return  false;
    }
    return true;
  }

  private void forceKeyFrame() {
    // Requesting a sync frame through setParameters needs API 19; on older releases the request is
    // only logged.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      Bundle params = new Bundle();
      params.putInt(MediaCodec.PARAMETER_KEY_REQUEST_SYNC_FRAME, 0);
      mediaCodec.setParameters(params);
    } else {
      Log.e(TAG, "forceKeyFrame not supported.");
    }
  }

  /**
   * Release encoder
   */
  private void release() {
    Log.d(TAG, "Java release encoder");
    boolean releaseTimeout = false;
    // Stop and release run on a separate thread while this one waits on the latch for at most five
    // seconds, so a codec hanging in stop cannot block the caller indefinitely.
    if (mediaCodec != null) {
      final CountDownLatch releaseDone = new CountDownLatch(1);
      // Captured in a final local because the field is nulled below even if the helper thread is
      // still working on the codec.
      final MediaCodec codec = mediaCodec;
      Runnable mediaCodecRelease = new Runnable() {
        @Override
        public void run() {
          try {
            codec.stop();
            codec.release();
          } catch (Exception e) {
            Log.e(TAG, "Media codec stop failed.", e);
          }
          // Counted down after the try, so the waiter is freed even when stop or release throws.
          releaseDone.countDown();
        }
      };
      new Thread(mediaCodecRelease, "mediaCodec release").start();
      final long MEDIA_CODEC_RELEASE_TIMEOUT_MS = 5000;

      if (!ThreadUtils.awaitLatchTimeout(releaseDone, MEDIA_CODEC_RELEASE_TIMEOUT_MS)) {
        Log.e(TAG, "Media codec release timeout");
        releaseTimeout = true;
      }
      // Dropped whether or not the wait timed out; after a timeout the helper thread may still be
      // stopping the old codec.
      mediaCodec = null;
    }

    mediaCodecThread = null;

    if (inputSurface != null) {
      inputSurface.release();
      inputSurface = null;
    }

    if (releaseTimeout) {
      Log.e(TAG, "Media codec release timeout!!!!!!");
    }
  }

  /**
   * Stores the new rate even when it cannot be applied. The live change needs API 19 and a codec;
   * otherwise only the not-supported message is logged. Example: 800 kbps sends 800,000 bps
   * through PARAMETER_KEY_VIDEO_BITRATE.
   */
  private void setBitrate(int kbps) {
    targetBitrateBps = 1000 * kbps;
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT &&
            mediaCodec != null) {
      try {
        Bundle params = new Bundle();
        params.putInt(MediaCodec.PARAMETER_KEY_VIDEO_BITRATE, targetBitrateBps);
        mediaCodec.setParameters(params);
      }
      catch (IllegalStateException e) {
        Log.e(TAG, "MediaCodec set bitrate failed", e);
      }
    } else {
      Log.e(TAG, "Adjust Bitrate not supported.");
    }
  }

  /**
   * One dequeued frame: the codec index to hand to releaseOutputBuffer, its payload, its sync flag
   * and its presentation time. Index -1 with a null buffer marks a dequeue that hit
   * IllegalStateException.
   */
  @Keep
  static class OutputBufferInfo {
    /**
     * The stored timestamp is the codec's presentation time in microseconds. For example, 33,000
     * stays 33,000.
     */
    public OutputBufferInfo(int index, ByteBuffer buffer, boolean isKeyFrame, long timestampUs) {
      this.index = index;
      this.buffer = buffer;
      this.isKeyFrame = isKeyFrame;
      this.timestamp = timestampUs;
    }

    public final int index;
    public final ByteBuffer buffer;
    public final boolean isKeyFrame;
    public final long timestamp;
  }

  /**
   * Returns null when nothing is ready within dequeueTimeoutUs. Buffer-array and format changes
   * are handled by retrying recursively with the same timeout, so one call may wait more than
   * once.
   */
  OutputBufferInfo dequeueOutputBuffer(int dequeueTimeoutUs) {
    try {
      MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
      int result = mediaCodec.dequeueOutputBuffer(info, dequeueTimeoutUs);

      if (result >= 0) {
        // MediaCodec doesn't care about Buffer position/remaining/etc so we can
        // mess with them to get a slice and avoid having to pass extra params.
        boolean isConfigFrame = (info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0;
        // Config output is copied and released at once, then a second dequeue fetches the frame
        // after it; if that attempt yields a status code, handling falls through to the checks
        // below.
        if (isConfigFrame) {
          configData = ByteBuffer.allocateDirect(info.size);
          ((Buffer) outputBuffers[result]).position(info.offset);
          ((Buffer) outputBuffers[result]).limit(info.offset + info.size);
          // put advances configData's position to its end, which is why it is rewound before each
          // prepend.
          configData.put(outputBuffers[result]);

          mediaCodec.releaseOutputBuffer(result, false);

          result = mediaCodec.dequeueOutputBuffer(info, dequeueTimeoutUs);
        }

        if (result >= 0) {
          // duplicate has its own position and limit, so narrowing it to offset through offset
          // plus size leaves the cached array entry unchanged.
          ByteBuffer outputBuffer = outputBuffers[result].duplicate();
          ((Buffer) outputBuffer).position(info.offset);
          ((Buffer) outputBuffer).limit(info.offset + info.size);

          boolean isKeyFrame = (info.flags & MediaCodec.BUFFER_FLAG_SYNC_FRAME) != 0;

          // Example: a 20-byte config block and a 5,000-byte key frame give a 5,020-byte buffer
          // with the config first. This is a copy, so the codec buffer at result still has to be
          // released through its index.
          if (isKeyFrame) {
            // Prepend the codec config data to every key frame.
            ByteBuffer mergeBuffer = ByteBuffer.allocateDirect(configData.capacity() + info.size);
            ((Buffer) configData).rewind();
            mergeBuffer.put(configData);
            mergeBuffer.put(outputBuffer);
            ((Buffer) mergeBuffer).position(0);
            return new OutputBufferInfo(result, mergeBuffer, isKeyFrame, info.presentationTimeUs);
          } else {
            // A zero-copy slice of the codec's buffer, valid only until releaseOutputBuffer is
            // called with this index.
            return new OutputBufferInfo(result, outputBuffer.slice(), isKeyFrame, info.presentationTimeUs);
          }
        }
      }

      if (result == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
        // Indexes returned after this status refer to the new array, so the cache is replaced
        // before retrying.
        outputBuffers = mediaCodec.getOutputBuffers();
        return dequeueOutputBuffer(dequeueTimeoutUs);
      } else if (result == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
        // A format change carries no frame, so the call simply retries.
        return dequeueOutputBuffer(dequeueTimeoutUs);
      } else if (result == MediaCodec.INFO_TRY_AGAIN_LATER) {
        return null;
      }

      // Any other status escapes as a RuntimeException, since only IllegalStateException is caught
      // below.
      throw new RuntimeException("dequeue output buffer : " + result);
    } catch (IllegalStateException e) {
      Log.e(TAG, "dequeue output buffer failed", e);
      return new OutputBufferInfo(-1, null, false, -1);
    }
  }

  /**
   * Returns the buffer without rendering, as output goes to the caller rather than to a surface;
   * false means the codec was in the wrong state.
   */
  boolean releaseOutputBuffer(int index) {
    try {
      mediaCodec.releaseOutputBuffer(index, false);
      return true;
    } catch (IllegalStateException e) {
      return false;
    }
  }

}
