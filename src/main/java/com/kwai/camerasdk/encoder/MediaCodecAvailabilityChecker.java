/*
 * Times how fast frames can be pushed into an AVC MediaCodec encoder through an EGL window surface
 * built on the encoder's input surface. measureEncodeTime configures and starts the encoder, binds
 * a GLES2 context to that surface, then swaps buffers 100 times while draining any ready output
 * without waiting. It returns the elapsed milliseconds, or throws EncodeTooSlowException once 3000
 * ms is exceeded. The finally block tears down EGL and the encoder whether setup, the loop or the
 * timing check fails.
 */
package com.kwai.camerasdk.encoder;

import android.annotation.TargetApi;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLExt;
import android.opengl.EGLSurface;
import android.view.Surface;

import com.kwai.camerasdk.log.Log;
import com.kwai.camerasdk.utils.ClockUtils;

import java.io.IOException;

@TargetApi(19)
public class MediaCodecAvailabilityChecker {

  /**
   * Signals that the time budget was exceeded; its message carries the average milliseconds per
   * swapped frame.
   */
  public static class EncodeTooSlowException extends Exception {
    public EncodeTooSlowException(String s) {
      super(s);
    }
  }

  public static long measureEncodeTime(int width, int height) throws Exception {
    MediaCodec encoder = null;
    EGLDisplay eglDisplay = null;

    long beg = 0;
    long end = 0;

    EGLSurface inputSurface = null;
    EGLContext eglContext = null;
    Surface inputSurfaceEncoder = null;

    try {

      MediaFormat format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, width, height);

      format.setInteger(MediaFormat.KEY_BIT_RATE, 10*1000*1000);
      // The surface color format is what allows createInputSurface, which is called after
      // configure and before start below.
      format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
      format.setInteger(MediaFormat.KEY_FRAME_RATE, 30);
      format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 4);
      format.setInteger(MediaFormat.KEY_PROFILE,MediaCodecInfo.CodecProfileLevel.AVCProfileBaseline);
      format.setInteger(MediaFormat.KEY_LEVEL,MediaCodecInfo.CodecProfileLevel.AVCLevel1);


      encoder = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_VIDEO_AVC);

      if (encoder == null) {
        throw new Exception("create MediaCodec failed");
      }

      format.setInteger("bitrate-mode", MediaCodecInfo.EncoderCapabilities.BITRATE_MODE_CBR);

      encoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
      inputSurfaceEncoder = encoder.createInputSurface();

      encoder.start();

      int[] version = new int[2];
      EGLConfig[] configs = new EGLConfig[1];
      int[] numConfigs = new int[1];
      // EGL_RECORDABLE_ANDROID asks for a config whose surfaces can feed a MediaCodec input
      // surface.
      int[] configAttributes = {
              EGL14.EGL_RED_SIZE, 8,
              EGL14.EGL_GREEN_SIZE, 8,
              EGL14.EGL_BLUE_SIZE,8,
              EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
              EGLExt.EGL_RECORDABLE_ANDROID, 1,
              EGL14.EGL_NONE
      };

      eglDisplay = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);

      // 2. get major and minor version number;
      EGL14.eglInitialize(eglDisplay, version, 0, version, 1);

      // 3. choose configuration
      EGL14.eglChooseConfig(eglDisplay, configAttributes, 0,
              configs, 0, configs.length, numConfigs, 0);


      EGLConfig eglConfig = configs[0];

      // 4. Create EGL context.
      int[] contextAttributes = { EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE };
      eglContext = EGL14.eglCreateContext(
              eglDisplay, eglConfig, EGL14.EGL_NO_CONTEXT, contextAttributes, 0);

      // 5. confirm EGL context with inputSurface from encoder
      int[] surfaceAttributes = {
              EGL14.EGL_NONE
      };

      inputSurface = EGL14.eglCreateWindowSurface(eglDisplay, eglConfig, inputSurfaceEncoder, surfaceAttributes, 0);
      // With the encoder's surface current, each eglSwapBuffers below submits one frame to the
      // encoder.
      EGL14.eglMakeCurrent(eglDisplay, inputSurface, inputSurface, eglContext);

      beg = ClockUtils.currentMillis();

      for(int i = 0; i < 100; i++) {
        EGL14.eglSwapBuffers(eglDisplay, inputSurface);

        if(EGL14.eglGetError() != EGL14.EGL_SUCCESS) {
          Log.e("MediaCodecChecker", "On Succes swap? " + EGL14.eglGetError());
        }

        MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
        // Timeout 0 polls without blocking; negative results such as try-again are ignored, and a
        // ready buffer goes back to the codec unread so output does not pile up.
        int eobIndex = encoder.dequeueOutputBuffer(bufferInfo, 0);
        if(eobIndex >= 0) {
          encoder.releaseOutputBuffer(eobIndex, false);
        }

        // Example: if iteration i = 49 ends at 3050 ms, the message reports 3050 / 50 = 61 ms per
        // frame.
        long elapsed = ClockUtils.currentMillis() - beg;
        if(elapsed > 3000) {
          throw new EncodeTooSlowException("Encode too slow!("+ (elapsed/((long)i+1)));
        }
      }

      end = ClockUtils.currentMillis();

    }
    catch (IOException e) {
      // 编码器创建失败
      throw(e);

    } catch (Exception e) {
      throw(e);
    } finally {
      // Detaches the surface and context before destroying them, then terminates the display.
      if (eglDisplay != null) {
        EGL14.eglMakeCurrent(eglDisplay, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
        if (inputSurface != null) {
          EGL14.eglDestroySurface(eglDisplay, inputSurface);
        }
        if (eglContext != null) {
          EGL14.eglDestroyContext(eglDisplay, eglContext);
        }
        EGL14.eglTerminate(eglDisplay);
      }
      if (inputSurfaceEncoder != null) {
        inputSurfaceEncoder.release();
      }
      if (encoder != null) {
        try {
          // stop throws IllegalStateException when the encoder never started, for example after a
          // failed configure; ignoring it lets release still run.
          encoder.stop();
        } catch (IllegalStateException ignored) {
          // not started
        }
        encoder.release();
      }
    }

    Log.w("MediaCodecChecker", "Encode 100 times used time "+ (end-beg));

    //单超过3s，认为太慢，报错
    if((end-beg) > 3000) {
      // Example: a run of 3200 ms reports 3200 / 100 = 32 ms per frame.
      throw new EncodeTooSlowException("Encode too slow!("+ ((end-beg)/100));
    }

    return (end-beg);
  }
}
