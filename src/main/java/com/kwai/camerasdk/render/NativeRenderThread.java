/*
 * Java wrapper over a native render thread whose handle the caller supplies. The constructor binds
 * that handle and creates a separate native display context. Surfaces, size, layout, frames,
 * callbacks and listener calls are forwarded to native code. Every method takes handleLock and
 * does nothing once release has set the handle to 0, so calls made after release are ignored.
 * release clears the listener, unbinds and releases the display, and destroys the display context.
 */
package com.kwai.camerasdk.render;

import android.graphics.SurfaceTexture;
import android.view.Surface;

import androidx.annotation.Keep;

import com.kwai.camerasdk.mediarecorder.CaptureOneVideoFrameListener;
import com.kwai.camerasdk.models.DisplayLayout;
import com.kwai.camerasdk.video.VideoFrame;

@Keep
public class NativeRenderThread implements RenderThread {
    private static final String TAG = "NativeRenderThread";

    /**
     * A value of 0 means released. Only release changes it, and always under handleLock.
     */
    private long nativeHandle;
    private final Object handleLock = new Object();
    /**
     * Created once in the constructor and destroyed in release. resize and setBackgroundColor
     * address this context rather than the render-thread handle.
     */
    private final long  nativeDisplayContext;

    /**
     * The handle is bound before the display context is created. The handle is not checked for 0
     * here.
     */
    public NativeRenderThread(long nativeHandle) {
        this.nativeHandle = nativeHandle;
        nativeBindRenderThread(nativeHandle);
        nativeDisplayContext = nativeCreateDisplayContext();
    }

    /**
     * Both surface kinds go through the same native bind call, which accepts any Object, together
     * with the display context made in the constructor.
     */
    @Override
    public void createEglSurface(Surface surface) {
        synchronized (handleLock) {
            if (nativeHandle != 0) {
                nativeBindDisplayContext(nativeHandle, nativeDisplayContext, surface);
            }
        }
    }

    @Override
    public void createEglSurfaceTexture(SurfaceTexture surfaceTexture) {
        synchronized (handleLock) {
            if (nativeHandle != 0) {
                nativeBindDisplayContext(nativeHandle, nativeDisplayContext, surfaceTexture);
            }
        }
    }

    @Override
    public void resize(int width, int height) {
        synchronized (handleLock) {
            if (nativeHandle != 0) {
                nativeResizeView(nativeDisplayContext, width, height);
            }
        }
    }

    @Override
    public void setDisplayLayout(DisplayLayout layout) {
        synchronized (handleLock) {
            if (nativeHandle != 0) {
                nativeSetDisplayLayout(nativeHandle, layout.getNumber());
            }
        }
    }

    /**
     * Passes false so the surface is unbound but the display is kept, whereas release passes true.
     */
    @Override
    public void releaseEglSurface() {
        synchronized (handleLock) {
            if (nativeHandle != 0) {
                nativeUnbindDisplayContext(nativeHandle, false);
            }
        }
    }

    @Override
    public void onFrameAvailable(VideoFrame videoFrame) {
        synchronized (handleLock) {
            if (nativeHandle != 0) {
                nativeDrawFrame(nativeHandle, videoFrame);
            }
        }
    }

    @Override
    public void setOnNextFrameRenderedCallback(Runnable runnable) {
        synchronized (handleLock) {
            if (nativeHandle != 0) {
                nativeSetOnNextFrameRenderedCallback(nativeHandle, runnable);
            }
        }
    }

    /**
     * The listener is cleared before unbinding, so none stays registered after teardown. The
     * handle is set to 0 unconditionally, which turns repeated calls into no-ops.
     */
    @Override
    public void release() {
        synchronized (handleLock) {
            if (nativeHandle != 0) {
                nativeSetRenderThreadListener(nativeHandle, null);
                nativeUnbindDisplayContext(nativeHandle, true);
                nativeDestroyDisplayContext(nativeDisplayContext);
            }
            nativeHandle = 0;
        }
    }

    @Override
    public void enableSaveLastFrame() {
        synchronized (handleLock) {
            if (nativeHandle != 0) {
                nativeEnableSaveLastFrame(nativeHandle);
            }
        }
    }

    @Override
    public void drawLastFrame() {
        synchronized (handleLock) {
            if (nativeHandle != 0) {
                nativeDrawLastFrame(nativeHandle);
            }
        }
    }

    @Override
    public void setDisplayEnabled(boolean enable) {
        synchronized (handleLock) {
            if (nativeHandle != 0) {
                nativeSetDisplayEnabled(nativeHandle, enable);
            }
        }
    }

    /**
     * The colour components are passed through unchanged, with no range check here.
     */
    public void setBackgroundColor(float r, float g, float b, float a) {
        synchronized (handleLock) {
            if (nativeHandle != 0) {
                nativeSetBackgroundColor(nativeDisplayContext, r, g, b, a);
            }
        }
    }

    /**
     * A null listener is ignored silently, and no capture is requested.
     */
    public void captureVideoFrame(CaptureOneVideoFrameListener listener) {
        synchronized (handleLock) {
            if (nativeHandle != 0 && listener != null) {
                nativeCaptureVideoFrame(nativeHandle, listener);
            }
        }
    }

    @Override
    public void setRenderThreadListener(RenderThreadListener listener) {
        synchronized (handleLock) {
            if (nativeHandle != 0) {
                nativeSetRenderThreadListener(nativeHandle, listener);
            }
        }
    }

    private native void nativeBindRenderThread(long renderThread);

    private native void nativeBindDisplayContext(long renderThread, long displayContext, Object surface);

    private native void nativeDrawFrame(long nativeHandle, VideoFrame videoFrame);

    private native void nativeEnableSaveLastFrame(long nativeHandle);

    private native void nativeDrawLastFrame(long nativeHandle);

    private native void nativeSetDisplayEnabled(long nativeHandle, boolean enable);

    private native void nativeSetBackgroundColor(long displayContext, float r, float g, float b, float a);

    private native void nativeCaptureVideoFrame(long nativeHandle, CaptureOneVideoFrameListener listener);

    private native void nativeUnbindDisplayContext(long renderThread, boolean needReleaseDisplay);

    private native long nativeCreateDisplayContext();

    private native void nativeDestroyDisplayContext(long displayContext);

    private native void nativeSetDisplayLayout(long renderThread, int layout);

    private native void nativeResizeView(long renderThread, int width, int height);

    private native void nativeSetOnNextFrameRenderedCallback(long renderThread, Runnable runnable);

    private native void nativeSetRenderThreadListener(long renderThread, RenderThreadListener listener);
}
