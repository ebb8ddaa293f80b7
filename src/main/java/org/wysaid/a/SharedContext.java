package org.wysaid.a;

import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.util.Log;

/**
 * An OpenGL ES 2 context of its own on a 1x1 pbuffer, sharing objects with the context that is
 * current on the creating thread. create() creates it, makeCurrent() makes it current, doneCurrent()
 * releases it from the thread and release() destroys it.
 */
public class SharedContext {
    private static final String LOG_TAG = "libCGE_java";

    private EGLDisplay mDisplay = EGL14.EGL_NO_DISPLAY;
    private EGLContext mContext = EGL14.EGL_NO_CONTEXT;
    private EGLSurface mSurface = EGL14.EGL_NO_SURFACE;

    /**
     * @return the new context, or null when EGL refuses one
     */
    public static SharedContext create() {
        SharedContext context = new SharedContext();
        if (!context.init(EGL14.eglGetCurrentContext())) {
            context.release();
            return null;
        }
        return context;
    }

    private boolean init(EGLContext sharedContext) {
        mDisplay = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
        int[] version = new int[2];
        if (mDisplay == EGL14.EGL_NO_DISPLAY || !EGL14.eglInitialize(mDisplay, version, 0, version, 1)) {
            Log.e(LOG_TAG, "eglInitialize failed: " + EGL14.eglGetError());
            return false;
        }
        int[] configAttribs = {
                EGL14.EGL_RED_SIZE, 8,
                EGL14.EGL_GREEN_SIZE, 8,
                EGL14.EGL_BLUE_SIZE, 8,
                EGL14.EGL_ALPHA_SIZE, 8,
                EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
                EGL14.EGL_SURFACE_TYPE, EGL14.EGL_PBUFFER_BIT,
                EGL14.EGL_NONE
        };
        EGLConfig[] configs = new EGLConfig[1];
        int[] count = new int[1];
        if (!EGL14.eglChooseConfig(mDisplay, configAttribs, 0, configs, 0, 1, count, 0) || count[0] <= 0) {
            Log.e(LOG_TAG, "eglChooseConfig failed: " + EGL14.eglGetError());
            return false;
        }
        int[] contextAttribs = {EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE};
        mContext = EGL14.eglCreateContext(mDisplay, configs[0],
                sharedContext == null ? EGL14.EGL_NO_CONTEXT : sharedContext, contextAttribs, 0);
        if (mContext == null || mContext == EGL14.EGL_NO_CONTEXT) {
            Log.e(LOG_TAG, "eglCreateContext failed: " + EGL14.eglGetError());
            return false;
        }
        int[] surfaceAttribs = {EGL14.EGL_WIDTH, 1, EGL14.EGL_HEIGHT, 1, EGL14.EGL_NONE};
        mSurface = EGL14.eglCreatePbufferSurface(mDisplay, configs[0], surfaceAttribs, 0);
        if (mSurface == null || mSurface == EGL14.EGL_NO_SURFACE) {
            Log.e(LOG_TAG, "eglCreatePbufferSurface failed: " + EGL14.eglGetError());
            return false;
        }
        return true;
    }

    public void release() {
        if (mDisplay != EGL14.EGL_NO_DISPLAY) {
            doneCurrent();
            if (mSurface != null && mSurface != EGL14.EGL_NO_SURFACE) {
                EGL14.eglDestroySurface(mDisplay, mSurface);
            }
            if (mContext != null && mContext != EGL14.EGL_NO_CONTEXT) {
                EGL14.eglDestroyContext(mDisplay, mContext);
            }
        }
        mDisplay = EGL14.EGL_NO_DISPLAY;
        mContext = EGL14.EGL_NO_CONTEXT;
        mSurface = EGL14.EGL_NO_SURFACE;
    }

    public boolean makeCurrent() {
        if (mDisplay == EGL14.EGL_NO_DISPLAY) {
            return false;
        }
        if (!EGL14.eglMakeCurrent(mDisplay, mSurface, mSurface, mContext)) {
            Log.e(LOG_TAG, "eglMakeCurrent failed: " + EGL14.eglGetError());
            return false;
        }
        return true;
    }

    public void doneCurrent() {
        if (mDisplay != EGL14.EGL_NO_DISPLAY) {
            EGL14.eglMakeCurrent(mDisplay, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
        }
    }
}
