/*
 * Holds view-side state (surface, size, layout, listener) and replays it onto whichever
 * RenderThread is attached, so settings made before a renderer exists take effect in
 * setRenderThread. Most methods synchronize on the instance. listenerLock separately guards the
 * listener and its registration with the render thread. onFrame lazily installs a GlRenderThread
 * on the first frame and forwards video frames to it.
 */
package com.kwai.camerasdk.render;

import android.graphics.SurfaceTexture;
import android.view.Surface;

import com.kwai.camerasdk.log.Log;
import com.kwai.camerasdk.media.FrameSource;
import com.kwai.camerasdk.media.MediaFrame;
import com.kwai.camerasdk.models.DisplayLayout;
import com.kwai.camerasdk.video.VideoFrame;

class VideoViewImpl implements FrameSource, RenderThreadListener, RenderThreadAware {
    private DisplayLayout layout = DisplayLayout.FIX_WIDTH_HEIGHT;
    private Surface surface;
    private SurfaceTexture surfaceTexture;
    private RenderThread renderThread;
    private volatile boolean displayEnabled = true;
    /**
     * When true, setSurface asks the render thread to redraw its last frame after attaching the
     * surface.
     */
    private volatile boolean drawLastFrameOnAttach = true;
    private VideoFrame savedFrame;
    private int width;
    private int height;
    private VideoViewListener listener;
    private Object listenerLock = new Object();

    public VideoViewImpl() {
    }

    /**
     * Without a render thread, the surface is only stored for a later setRenderThread. With one,
     * the surface is attached, the last frame is redrawn, and then any saved frame is rendered.
     */
    public synchronized void setSurface(Surface surface) {
        this.surface = surface;
        if (renderThread != null) {
            renderThread.createEglSurface(surface);
            if (drawLastFrameOnAttach) {
                renderThread.drawLastFrame();
            }
            renderSavedFrame();
        }
    }

    public synchronized void releaseSurface() {
        if (renderThread != null) {
            renderThread.releaseEglSurface();
        }
    }

    /**
     * Stored even without a render thread, so setRenderThread can apply it later.
     */
    public synchronized void setSize(int width, int height) {
        if (renderThread != null) {
            renderThread.resize(width, height);
        }
        this.width = width;
        this.height = height;
    }

    public synchronized void enableDisplay() {
        this.displayEnabled = true;
        if (renderThread != null) {
            renderThread.setDisplayEnabled(displayEnabled);
        }
    }

    /**
     * The render thread is released, but the reference is kept.
     */
    public synchronized void release() {
        if (renderThread != null) {
            renderThread.release();
        }
        synchronized (listenerLock) {
            listener = null;
        }
    }

    public synchronized void setLayout(DisplayLayout layout) {
        this.layout = layout;
        if (renderThread != null) {
            renderThread.setDisplayLayout(layout);
        }
    }

    /**
     * Only the old renderer's listener is detached, and the old renderer is not released. Stored
     * state is replayed in this order: surface (surfaceTexture before surface), size (0x0 if
     * setSize was never called), layout, last-frame saving, listener, then display.
     */
    public void setRenderThread(RenderThread renderThread) {
        synchronized (listenerLock) {
            if (this.renderThread != null) {
                this.renderThread.setRenderThreadListener(null);
            }
        }
        this.renderThread = renderThread;
        if (renderThread == null) {
            return;
        }
        if (surfaceTexture != null) {
            renderThread.createEglSurfaceTexture(surfaceTexture);
        } else if (surface != null) {
            renderThread.createEglSurface(surface);
        }
        renderThread.resize(width, height);
        renderThread.setDisplayLayout(layout);
        renderThread.enableSaveLastFrame();
        updateListener();
        enableDisplay();
    }

    public synchronized void renderFrame(VideoFrame videoFrame) {
        if (renderThread != null) {
            renderThread.onFrameAvailable(videoFrame);
        }
    }

    /**
     * A null runnable is ignored. Without a render thread the callback is dropped, not stored.
     */
    public synchronized void setFrameCallback(Runnable runnable) {
        if (runnable == null) {
            return;
        }
        if (renderThread != null) {
            renderThread.setOnNextFrameRenderedCallback(runnable);
        }
    }

    public DisplayLayout getDisplayLayout() {
        return layout;
    }

    /**
     * Only frames whose mediaType() is 0 are cast to VideoFrame and drawn. The first frame without
     * a renderer creates a GlRenderThread, which starts its HandlerThread.
     */
    @Override
    public void onFrame(MediaFrame mediaFrame) {
        if (renderThread == null) {
            setRenderThread(new GlRenderThread());
        }
        if (mediaFrame.mediaType() == 0) {
            renderFrame((VideoFrame) mediaFrame);
        }
    }

    private synchronized void renderSavedFrame() {
        Log.d("VideoViewImpl", "renderSavedVideoFrame");
        if (renderThread != null && savedFrame != null) {
            renderThread.onFrameAvailable(savedFrame);
            savedFrame = null;
        }
    }

    public void setListener(VideoViewListener listener) {
        synchronized (listenerLock) {
            this.listener = listener;
        }
        updateListener();
    }

    /**
     * Registers this object as the listener only when a VideoViewListener is set, and null
     * otherwise, so the renderer has no listener when nobody is listening.
     */
    private void updateListener() {
        synchronized (listenerLock) {
            if (renderThread != null) {
                this.renderThread.setRenderThreadListener(listener != null ? this : null);
            }
        }
    }

    /**
     * Holding listenerLock means release cannot null the listener between the check and the call.
     */
    @Override
    public void onPreviewSizeChange(int width, int height, int renderedWidth, int renderedHeight) {
        synchronized (listenerLock) {
            if (listener != null) {
                listener.onPreviewSizeChange(width, height, renderedWidth, renderedHeight);
            }
        }
    }
}
