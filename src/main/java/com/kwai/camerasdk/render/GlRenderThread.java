/*
 * Renders video frames to an EGL surface on a dedicated HandlerThread. The constructor starts that
 * thread and creates the EGL context there. Surfaces are attached by the shared SurfaceBinder
 * runnable. onFrameAvailable keeps only the newest cloned frame and posts a draw task. release
 * frees the drawer and EGL state and then quits the looper. GL work is posted to the handler
 * thread, threadLock guards the handler (null after release), and frameLock guards the frame
 * handoff between the caller and the render thread.
 */
package com.kwai.camerasdk.render;

import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.view.Surface;

import com.kwai.camerasdk.log.Log;
import com.kwai.camerasdk.models.DisplayLayout;
import com.kwai.camerasdk.render.OpengGL.EglBase;
import com.kwai.camerasdk.utils.ThreadUtils;
import com.kwai.camerasdk.video.VideoFrame;

import java.util.concurrent.CountDownLatch;

/**
 * 将视频帧以egl surface形式绘制
 */
public class GlRenderThread implements RenderThread {
    /**
     * Guards handler. Once release sets handler to null, postToRenderThread silently drops work.
     */
    private final Object threadLock = new Object();
    private Handler handler;
    private EglBase eglBase;
    /**
     * When false, the binder makes a pbuffer surface current if no window surface is bound. The
     * default constructor passes true.
     */
    private boolean continuous;
    private VideoFrame pendingFrame = null;
    private final Object frameLock = new Object();
    /**
     * Read and written only on the render thread, because the setter posts its assignment. It runs
     * once after a frame is drawn and is then cleared.
     */
    private Runnable nextFrameCallback = null;
    private final Object renderLock = new Object();
    /**
     * A single shared instance, so that unbindEglSurface can cancel any queued bind with
     * removeCallbacks.
     */
    private final SurfaceBinder renderRunnable = new SurfaceBinder();

    private FrameDrawer frameDrawer = new FrameDrawer();

    public GlRenderThread() {
        initEgl(null, EglBase.DEFAULT_CONFIG);
    }

    public void initEgl(EglBase.Context sharedContext, int[] configAttributes) {
        startRenderThread(sharedContext, configAttributes, true);
    }

    @Override
    public void createEglSurface(Surface surface) {
        bindSurface(surface);
    }

    @Override
    public void createEglSurfaceTexture(SurfaceTexture surfaceTexture) {
        bindSurfaceTexture(surfaceTexture);
    }

    /**
     * Posted rather than applied directly, so the new size takes effect in queue order relative to
     * draw tasks.
     */
    @Override
    public void resize(final int width, final int height) {
        postToRenderThread(new Runnable() {
            @Override
            public void run() {
                frameDrawer.setSize(width, height);
            }
        });
    }

    @Override
    public void setRenderThreadListener(RenderThreadListener listener) {
        // do nothing
    }

    /**
     * Unlike resize, this is applied immediately on the caller's thread, not posted.
     */
    @Override
    public void setDisplayLayout(final DisplayLayout layout) {
        frameDrawer.setLayout(layout);
    }

    /**
     * Blocks the caller until the surface has been released on the render thread. If the handler
     * is already gone, the latch is counted down inline.
     */
    @Override
    public void releaseEglSurface() {
        final CountDownLatch latch = new CountDownLatch(1);
        unbindEglSurface(new Runnable() {
            @Override
            public void run() {
                latch.countDown();
            }
        });
        ThreadUtils.awaitLatch(latch);
    }

    @Override
    public void enableSaveLastFrame() {
        // do nothing
    }

    @Override
    public void drawLastFrame() {
        // do nothing
    }

    @Override
    public void setDisplayEnabled(boolean enable) {
        // do nothing
    }

    /**
     * EGL creation runs on the new thread through ThreadUtils.runOnHandler. The binder is posted
     * after it, so the FIFO queue runs the binder only after eglBase exists. The binder then
     * attaches any surface set earlier or, in non-continuous mode, a pbuffer.
     */
    public void startRenderThread(final EglBase.Context sharedContext, final int[] configAttributes, final boolean continuous) {
        final Runnable createGLThread = new Runnable() {
            @Override
            public void run() {
                if (sharedContext == null) {
                    eglBase = EglBase.create(configAttributes);
                } else {
                    eglBase = EglBase.create(sharedContext, configAttributes);
                }
            }
        };
        synchronized (threadLock) {
            HandlerThread glThread = new HandlerThread("GLRenderThread");
            glThread.start();
            handler = new Handler(glThread.getLooper());
            this.continuous = continuous;
            ThreadUtils.runOnHandler(handler, createGLThread);
            handler.post(renderRunnable);
        }
    }

    public void bindSurfaceTexture(SurfaceTexture surfaceTexture) {
        bindSurface(surfaceTexture);
    }

    /**
     * The binder creates a surface only when eglBase has none, so binding a second surface while
     * one is attached has no effect until unbindEglSurface runs.
     */
    private void bindSurface(Object surface) {
        renderRunnable.setSurface(surface);
        postToRenderThread(renderRunnable);
    }

    /**
     * Clearing the binder's surface and removing queued binds stops a pending bind from
     * reattaching. The release is posted at the front of the queue so it runs before any draws
     * already queued. With no handler, the callback runs at once on the caller's thread.
     */
    public void unbindEglSurface(final Runnable runnable) {
        renderRunnable.setSurface(null);
        if (handler != null) {
            handler.removeCallbacks(renderRunnable);
            handler.postAtFrontOfQueue(new Runnable() {
                @Override
                public void run() {
                    if (eglBase != null) {
                        eglBase.detachCurrent();
                        eglBase.releaseSurface();
                    }
                    runnable.run();
                }
            });
        } else {
            runnable.run();
        }
    }

    /**
     * Waits on a task queued to the render thread, so it must not be called from that thread. The
     * front-of-queue task frees the drawer and EGL state. The quit is posted normally, so tasks
     * already queued drain first. handler is nulled under the lock so later posts are dropped. A
     * second call logs and returns.
     */
    @Override
    public void release() {
        final CountDownLatch latch = new CountDownLatch(1);
        synchronized (threadLock) {
            if (handler == null) {
                Log.d("GlRenderThread", "already released");
                return;
            }
            handler.postAtFrontOfQueue(new Runnable() {
                @Override
                public void run() {
                    frameDrawer.release();
                    if (eglBase != null) {
                        eglBase.detachCurrent();
                        eglBase.release();
                        eglBase = null;
                    }
                    latch.countDown();
                }
            });
            final Looper looper = handler.getLooper();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    looper.quit();
                }
            });
            handler = null;
        }
        ThreadUtils.awaitLatch(latch);
    }

    /**
     * Cloning lets the caller reuse its frame. For example, if three frames arrive before the
     * render thread runs, pendingFrame holds only the third: the first posted task draws it, and
     * the other two find null and return.
     */
    @Override
    public void onFrameAvailable(VideoFrame videoFrame) {
        // Only the latest frame is kept; the render thread takes it
        synchronized (frameLock) {
            pendingFrame = videoFrame.clone();
        }
        postToRenderThread(new Runnable() {
            @Override
            public void run() {
                // Returning here leaves pendingFrame in place, so a later draw task can still pick
                // the frame up once a surface exists.
                if (eglBase == null || !eglBase.hasSurface()) {
                    return;
                }

                VideoFrame videoFrameLocal;
                synchronized (frameLock) {
                    videoFrameLocal = pendingFrame;
                    pendingFrame = null;
                }
                if (videoFrameLocal == null) {
                    return;
                }

                if (frameDrawer.drawFrame(videoFrameLocal)) {
                    eglBase.swapBuffers();
                }
                if (nextFrameCallback != null) {
                    nextFrameCallback.run();
                    nextFrameCallback = null;
                }
            }
        });
    }

    @Override
    public void setOnNextFrameRenderedCallback(final Runnable runnable) {
        postToRenderThread(new Runnable() {
            @Override
            public void run() {
                nextFrameCallback = runnable;
            }
        });
    }

    /**
     * Drops the runnable without notice when the thread has been released.
     */
    public void postToRenderThread(Runnable runnable) {
        synchronized (threadLock) {
            if (handler != null) {
                handler.post(runnable);
            }
        }
    }

    /**
     * Both methods are synchronized because setSurface is called from caller threads while run
     * executes on the render thread. run creates a window surface when one is pending and none
     * exists. Otherwise, in non-continuous mode, it makes a pbuffer current. Any other surface
     * type throws IllegalArgumentException on the render thread.
     */
    private class SurfaceBinder implements Runnable {
        private Object surface;

        public synchronized void setSurface(Object surface) {
            this.surface = surface;
        }

        @Override
        public synchronized void run() {
            if (surface != null && eglBase != null && !eglBase.hasSurface()) {

                if (surface instanceof Surface) {
                    eglBase.createSurface((Surface) surface);
                } else if (surface instanceof SurfaceTexture) {
                    eglBase.createSurface((SurfaceTexture) surface);
                } else {
                    throw new IllegalArgumentException("Invalid surface");
                }
                eglBase.makeCurrent();
            } else if (eglBase != null && !eglBase.hasSurface() && !continuous) {
                eglBase.createPbufferSurface();
                eglBase.makeCurrent();
            }
        }
    }
}
