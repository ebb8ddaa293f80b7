/*
 * Sets up and owns one EGL10 display, config, context and window surface for rendering into a
 * SurfaceTexture. initialize builds them in a fixed order: get the display, initialize it, choose
 * an RGBA8888 ES2 config, create a context, create the window surface, make it current and fetch
 * the GL handle. Before creating the context it may ask the player for a native context, and the
 * new context shares with whatever context is current on the thread. ensureCurrent rebinds when
 * another context or surface has taken over. createWindowSurface can swap surfaces on an existing
 * context, and release tears everything down.
 */
package com.kwai.video.editorsdk2;

import android.graphics.SurfaceTexture;
import android.opengl.EGL14;
import android.opengl.GLUtils;

import com.kwai.video.editorsdk2.logger.EditorSdkLogger;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL;

final class EglHelper {
  private EGL10 egl;
  private EGLContext context;
  private EGLDisplay display;
  private EGLSurface surface;
  private EGLConfig config;
  private GL gl;
  /**
   * Handle from player.makeNativeContextCurrent. A nonzero value is freed and set back to 0 by
   * release.
   */
  private long nativeHandle = 0;

  public boolean isInitialized() {
    // display and surface are not part of this check.
    return egl != null && gl != null && config != null && context != null;
  }

  public GL getGL() { return gl; }
  public EGL10 getEgl() {
    return egl;
  }
  public EGLContext getContext() {
    return context;
  }
  public EGLDisplay getDisplay() {
    return display;
  }
  public EGLSurface getSurface() {
    return surface;
  }
  public EGLConfig getConfig() {
    return config;
  }

  public void initialize(PreviewPlayer player, SurfaceTexture surfaceTexture) {
    // Initializing again first frees the old surface, context, display and native handle.
    if (egl != null) {
      // An existing GL context exists, releasing the resources and creating from
      // scratch.
      release();
    }

    egl = (EGL10) EGLContext.getEGL();
    display = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
    if (display == EGL10.EGL_NO_DISPLAY) {
      throw new RuntimeException("eglGetDisplay failed "
          + GLUtils.getEGLErrorString(egl.eglGetError()));
    }

    // eglInitialize fills in the major and minor version; the values are not used afterward.
    int[] version = new int[2];
    if (!egl.eglInitialize(display, version)) {
      throw new RuntimeException("eglInitialize failed " +
          GLUtils.getEGLErrorString(egl.eglGetError()));
    }

    config = chooseConfig();
    if (config == null) {
      throw new RuntimeException("eglConfig not initialized");
    }
    // Requested before eglCreateContext so that the context it leaves current on this thread
    // becomes the share context below. Once set, it is not requested again until release resets it
    // to 0.
    if (nativeHandle == 0 && player != null) nativeHandle = player.makeNativeContextCurrent();
    // Asks for an ES 2 client version, matching the ES2 renderable bit in the chosen config.
    context = egl.eglCreateContext(
        display, config, egl.eglGetCurrentContext(),
        new int[]{
            EGL14.EGL_CONTEXT_CLIENT_VERSION, 2,
            EGL14.EGL_NONE
        });


    // createWindowSurface already makes the new surface current; the eglMakeCurrent below binds it
    // again and throws on failure.
    if (!createWindowSurface(surfaceTexture)) {
      throw new RuntimeException("createSurface failed");
    }

    if (!egl.eglMakeCurrent(display, surface, surface, context)) {
      throw new RuntimeException("eglMakeCurrent failed "
          + GLUtils.getEGLErrorString(egl.eglGetError()));
    }

    gl = context.getGL();

  }

  public boolean ensureCurrent() {
    // Rebinds only when this thread's current context or draw surface differs from ours, so the
    // usual path costs just two queries.
    if (!context.equals(egl.eglGetCurrentContext()) ||
            !surface.equals(egl.eglGetCurrentSurface(EGL10.EGL_DRAW))) {
      // Logs and clears any earlier error, so the check after eglMakeCurrent reports only that
      // call.
      checkEglError();
      if (!egl.eglMakeCurrent(display, surface, surface, context)) {
        return false;
      }
      checkEglError();
    }
    return true;
  }

  public void checkEglError() {
    // eglGetError returns and clears the thread's last error; a failure is only logged, never
    // thrown.
    int error = egl.eglGetError();
    if (error != EGL10.EGL_SUCCESS) {
      EditorSdkLogger.e("PreviewPlayerContext", "EGL error = 0x" + Integer.toHexString(error));
    }
  }

  public void release() {
    if (egl != null) {
      // The surface goes first, because destroySurface unbinds it from the thread. The context and
      // display are destroyed afterward. config and gl are kept, but isInitialized still reports
      // false because egl becomes null.
      destroySurface();
      egl.eglDestroyContext(display, context);
      egl.eglTerminate(display);
      if (nativeHandle != 0) {
        EditorSdk2Utils.releaseNativeContext(nativeHandle);
        nativeHandle = 0;
      }
      context = null;
      surface = null;
      egl = null;
    }
  }

  private void destroySurface() {
    if (surface != null && surface != EGL10.EGL_NO_SURFACE) {
      // Unbinds everything from the thread so the surface is no longer current when it is
      // destroyed.
      egl.eglMakeCurrent(display,
          EGL10.EGL_NO_SURFACE,
          EGL10.EGL_NO_SURFACE,
          EGL10.EGL_NO_CONTEXT);
      egl.eglDestroySurface(display, surface);
      surface = null;
    }
  }

  /**
   * Needs initialize to have set egl, display and config, and throws if any is missing. Failures
   * while creating or binding the surface return false instead of throwing.
   */
  public boolean createWindowSurface(SurfaceTexture surfaceTexture) {
    if (egl == null) {
      throw new RuntimeException("egl not initialized");
    }
    if (display == null) {
      throw new RuntimeException("eglDisplay not initialized");
    }
    if (config == null) {
      throw new RuntimeException("eglConfig not initialized");
    }

    // Any previous surface is released first, so calling this with a new SurfaceTexture swaps the
    // surface on the existing context.
    destroySurface();

    try {
      surface = egl.eglCreateWindowSurface(display, config,
          surfaceTexture, null);
    } catch (IllegalArgumentException ex) {
      EditorSdkLogger.e("PreviewPlayerContext", "eglCreateWindowSurface", ex);
      return false;
    }

    if (surface == null || surface == EGL10.EGL_NO_SURFACE) {
      int error = egl.eglGetError();
      if (error == EGL10.EGL_BAD_NATIVE_WINDOW) {
        EditorSdkLogger.e("PreviewPlayerContext", "createWindowSurface returned EGL_BAD_NATIVE_WINDOW.");
      }
      return false;
    }

    if (!egl.eglMakeCurrent(display, surface, surface, context)) {
      EditorSdkLogger.e("PreviewPlayerContext", "eglMakeCurrent failed "
          + GLUtils.getEGLErrorString(egl.eglGetError()));
      return false;
    }

    return true;
  }

  private EGLConfig chooseConfig() {
    int[] numConfig = new int[1];
    EGLConfig[] configs = new EGLConfig[1];
    int[] configAttribs = getConfigAttribs();
    // Asks for at most one matching config. numConfig reports whether any matched: 0 yields null,
    // which initialize turns into an exception.
    if (!egl.eglChooseConfig(display, configAttribs, configs, 1, numConfig)) {
      throw new IllegalArgumentException("eglChooseConfig failed " +
          GLUtils.getEGLErrorString(egl.eglGetError()));
    }

    if (numConfig[0] > 0) {
      return configs[0];
    }

    return null;
  }

  private int[] getConfigAttribs() {
    // Eight bits for each RGBA channel, no depth or stencil buffer, and renderable with OpenGL ES
    // 2.
    return new int[] {
        EGL10.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
        EGL10.EGL_RED_SIZE, 8,
        EGL10.EGL_GREEN_SIZE, 8,
        EGL10.EGL_BLUE_SIZE, 8,
        EGL10.EGL_ALPHA_SIZE, 8,
        EGL10.EGL_DEPTH_SIZE, 0,
        EGL10.EGL_STENCIL_SIZE, 0,
        EGL10.EGL_NONE
    };
  }
}
