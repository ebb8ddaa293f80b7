/*
 * Drives a video preview onto an Android TextureView through a dedicated GL thread that owns the
 * EGL context and draws at roughly 30 frames per second. The TextureView callbacks create the
 * renderer and thread when a surface appears and forward size changes. When the surface is
 * destroyed they keep its texture pending so it can be put back on resume. setPreviewPlayer starts
 * the thread; the render loop notices each player change, detaches the old player, rebuilds EGL
 * for the new one and attaches it. The player, renderer, thread and texture fields and the
 * renderer's flags are read and written under the single lock object, while queued events use the
 * event queue's own monitor.
 */
package com.kwai.video.editorsdk2;

import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.SystemClock;
import android.view.TextureView;

import com.kwai.video.editorsdk2.logger.EditorSdkLogger;

import java.io.IOException;
import java.util.LinkedList;
import java.util.concurrent.locks.LockSupport;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Implements both the view's surface listener and IPreviewTexture, so surface lifecycle calls and
 * player-facing calls serialize on the same lock.
 */
public class PreviewSurfaceTextureDelegate implements TextureView.SurfaceTextureListener, IPreviewTexture {
    private static final String TAG = "PreviewSurfaceTextureDelegate";

    /**
     * The player most recently set by setPreviewPlayer; the GL thread compares it with the player
     * it last drew to detect a change.
     */
    private PreviewPlayer player;
    private PreviewRenderer renderer;
    /**
     * Null until a surface is available, and set back to null by releaseInternal after exit is
     * requested.
     */
    private GlThread glThread;
    private SurfaceTexture surfaceTexture;
    /**
     * Set when onSurfaceTextureDestroyed returns false; the next onSurfaceTextureAvailable reuses
     * it instead of building a new thread, and releaseInternal releases it.
     */
    private SurfaceTexture pendingSurfaceTexture;
    private TextureView textureView;

    /**
     * Monitor shared by the outer class, the renderer and the GL thread; Java monitors are
     * reentrant, so nested calls such as setPlayer to resumeIfReady to setPaused re-acquire it
     * without deadlock.
     */
    private final Object lock = new Object();
    /**
     * When true, the loop skips swapping buffers until the player reports its first frame loaded,
     * so the view keeps what was last swapped.
     */
    private boolean keepLastFrame = true;

    /**
     * Used as a GLSurfaceView.Renderer but called by hand from GlThread; it tracks the view size
     * and whether the player has been given that size through onAttachedView.
     */
    class PreviewRenderer implements GLSurfaceView.Renderer {
        private boolean paused = true; //true represents the current renderer is not drawing
        private int viewWidth = 0;
        private int viewHeight = 0;
        /**
         * The renderer's own copy of the player; onDrawFrame compares it with the outer field and
         * calls setPlayer when they differ.
         */
        private PreviewPlayer player = null;
        /**
         * True once the current player has received onAttachedView; the loop clears it whenever it
         * detaches a player.
         */
        private boolean attached = false;

        /**
         * A non-null player always leaves the renderer unpaused, even before a size is known; with
         * null the renderer is paused only if it was drawing for a previous non-null player.
         */
        public void setPlayer(PreviewPlayer player) {
            synchronized (lock) {
                if ((!isPaused()) && (this.player != null)) {
                    setPaused(true);
                }
                this.player = player;
                if (this.player != null) {
                    setPaused(false);
                    resumeIfReady();
                }
            }
        }

        public boolean isAttached() {
            synchronized (lock) {
                return attached;
            }
        }

        public void setAttached(boolean attached) {
            synchronized (lock) {
                this.attached = attached;
            }
        }

        public boolean isPaused() {
            synchronized (lock) {
                return paused;
            }
        }

        /**
         * Unpauses only with a player and a positive size, so after onSurfaceCreated has reset the
         * size to 0x0 this does nothing.
         */
        public void resumeIfReady() {
            synchronized (lock) {
                if (player != null && viewWidth > 0 && viewHeight > 0) {
                    setPaused(false);
                }
            }
        }

        public void setPaused(boolean paused) {
            synchronized (lock) {
                if (this.paused == paused) {
                    return;
                }
                this.paused = paused;
            }
        }

        @Override
        public void onSurfaceCreated(GL10 unused, EGLConfig config) {
            synchronized (lock) {
                viewWidth = 0;
                viewHeight = 0;
            }
        }

        @Override
        public void onSurfaceChanged(GL10 unused, int width, int height) {
            synchronized (lock) {
                EditorSdkLogger.i(TAG, "onSurfaceChanged, width=" + width + " height=" + height + " this.width=" + viewWidth + " this.height=" + viewHeight);
                if (viewWidth != width || viewHeight != height) {
                    viewWidth = width;
                    viewHeight = height;
                    if (this.player != null) {
                        EditorSdkLogger.i(TAG, "Player onSurfaceChanged call onAttachedView");
                        this.player.onAttachedView(width, height);
                        this.attached = true;
                        setPaused(false);
                    }
                }
            }
        }

        @Override
        public void onDrawFrame(GL10 unused) {
            PreviewPlayer latestPlayer = null;
            synchronized (lock) {
                if (isPaused()) {
                    return;
                }
                // reset player if that's changed
                if (PreviewSurfaceTextureDelegate.this.player != player) {
                    // setPlayer pauses and then unpauses again, so a non-null replacement keeps
                    // this frame's draw going.
                    setPlayer(PreviewSurfaceTextureDelegate.this.player);
                }
                if (player != null) {
                    if (!this.attached) {
                        EditorSdkLogger.i(TAG, "Player onDrawFrame call onAttachedView");
                        this.player.onAttachedView(viewWidth, viewHeight);
                        this.attached = true;
                    }
                    latestPlayer = player;
                }
            }
            if (latestPlayer != null) {
                latestPlayer.drawFrame();
            }
        }
    }

    // relax the gl thread until the frame interval since relaxBegin has passed, and reduce power usage.
    // returns false if the thread was interrupted while sleeping.
    private boolean glRelax(long relaxBegin) {
        // 33 ms per frame gives the ~30 fps loop rate; a frame that already took 33 ms or more
        // gets no delay.
        int MAX_SLEEP_MILLIS = 33;

        final long elapsed = SystemClock.elapsedRealtime() - relaxBegin;
        if (elapsed < MAX_SLEEP_MILLIS) {
            long minSleepNeededMillis = MAX_SLEEP_MILLIS - elapsed;
            // With 10 ms or less left, only the short parks below are used.
            if (minSleepNeededMillis > 10) {
                try {
                    // subtract some sleep time in advance to compensate the nature delay of timer accuracy,
                    // the rest of the interval is spent parking below.
                    Thread.sleep(minSleepNeededMillis - 10);
                } catch (InterruptedException e) {
                    // A false return makes the render loop's finally block break out, ending the
                    // thread.
                    return false;
                }
            }
            final int loopCount = 5;
            for (int i = 0; i < loopCount; ++i) {
                final long parkElapsed = SystemClock.elapsedRealtime() - relaxBegin;
                if (parkElapsed >= MAX_SLEEP_MILLIS) {
                    break;
                }
                // Converts the remaining milliseconds to nanoseconds and halves them, so repeated
                // parks approach the deadline without overshooting by much.
                LockSupport.parkNanos((MAX_SLEEP_MILLIS - parkElapsed) * 1000000 / 2);
            }
        }
        return true;
    }

    // general design: glThread renders at a fixed frequency (~30fps).
    public class GlThread extends Thread {
        /**
         * Null until the first player arrives; replaced with a fresh helper on every player change
         * and released when run() ends.
         */
        EglHelper eglHelper = null;

        /**
         * Starts true and is set by setSize; cleared once the window surface exists and the
         * renderer has been told the size.
         */
        private volatile boolean sizeDirty = true;

        /**
         * Read at the loop head without the lock and checked again inside it; requestExit does not
         * interrupt, so the exit takes effect at the next iteration.
         */
        private volatile boolean exitRequested = false;

        private final SurfaceTexture surfaceTexture;
        private int width;
        private int height;
        /**
         * Guarded by its own monitor, not by lock, so posting an event does not wait for the lock.
         */
        private final LinkedList<Runnable> eventQueue = new LinkedList<>();

        GlThread(SurfaceTexture surfaceTexture, int width, int height) {
            this.surfaceTexture = surfaceTexture;
            this.width = width;
            this.height = height;
        }

        /**
         * Runs every event while holding the queue monitor, so threads posting through queueEvent2
         * block until the drain finishes.
         */
        private void drainEventQueue() {
            synchronized (eventQueue) {
                while (!eventQueue.isEmpty()) {
                    final Runnable r = eventQueue.removeFirst();
                    r.run();
                }
            }
        }

        /**
         * On the GL thread, earlier queued events run first to keep posting order and r then runs
         * at once; from any other thread r waits for the loop, which runs one event per iteration.
         */
        void queueEvent2(Runnable r) {
            if (Thread.currentThread() == this) {
                // only queue when called on a non-render thread
                drainEventQueue();
                r.run();
                return;
            }

            synchronized (eventQueue) {
                eventQueue.add(r);
            }
        }

        @Override
        public void run() {
            try {
                renderLoop();
            } finally {
                // detach surface and release resources from the gl thread
                EditorSdkLogger.i(TAG, "glthread run done, into finally");
                if (eglHelper == null) {
                    // FIXME: this can happen when thread exit before it has a egl context
                    EditorSdkLogger.e(TAG, "When gl thread terminate, player egl context is null!!! Might have gl memory leak!!!!!!!");
                } else if (!eglHelper.ensureCurrent()) {
                    EditorSdkLogger.e(TAG, "When gl thread terminate, player egl context is current!!! Might have gl memory leak!!!!!!!");
                }
                // Only Errors are caught here; a RuntimeException from an event or from
                // onDetachedView skips the EGL release below.
                try {
                    drainEventQueue();
                    if (renderer != null && renderer.isAttached()) {
                        EditorSdkLogger.i(TAG, "glthread finally detach player");
                        if (player != null) {
                            player.onDetachedView();
                        }
                        renderer.setAttached(false);
                    }
                } catch (Error e) {
                    EditorSdkLogger.e("Error detaching player! " + e);
                }
                // EGL is released last, after events and the detach that may still need the
                // context.
                if (eglHelper != null) {
                    eglHelper.release();
                }
            }
        }

        void requestExit() {
            synchronized (lock) {
                this.exitRequested = true;
            }
        }

        /**
         * Only flags the change; the loop recreates the window surface and notifies the renderer
         * on its next iteration.
         */
        void setSize(int width, int height) {
            synchronized (lock){
                this.width = width;
                this.height = height;
                this.sizeDirty = true;
            }
        }

        private void attachEglToPlayer(EglHelper eglHelper) {
            // Called with lock held; without an initialized context or a player it does nothing,
            // and the renderer stays unattached so the loop retries on later frames.
            if (!eglHelper.isInitialized() || player == null) {
                return;
            }

            ExternalFilterRequestListenerV2 listener =
                    player.externalFilterListenerV2;
            if (listener != null) {
              // init external filter before initEglContext
              ExternalFilterReleaseRequest externalFilterReleaseRequest =
                  new ExternalFilterReleaseRequest();
              externalFilterReleaseRequest.setEglContext(eglHelper.getContext());
              externalFilterReleaseRequest.setRequestType(
                  ExternalFilterRequestType.EXTERNAL_REQUEST_TYPE_PREVIEW_PLAYER);
              listener.init(externalFilterReleaseRequest);
            }

            player.initEglContext(
                    eglHelper.getEgl(), eglHelper.getDisplay(), eglHelper.getConfig(), eglHelper.getContext());
        }

        // runs until exit is requested, the thread is interrupted or the gl setup fails.
        private void renderLoop() {
            // The player the loop last drew; it starts as null, so the first non-null player
            // counts as a change and triggers EGL setup.
            PreviewPlayer latestPlayer = null;
            while (!exitRequested) {
                final long frameBegin = SystemClock.elapsedRealtime();
                try {
                    boolean viewChanged;
                    synchronized (lock) {
                        if (exitRequested) {
                            break;
                        }

                        // continue still runs the finally block and its glRelax, so waiting for a
                        // player polls every ~33 ms instead of spinning.
                        if (player == null && eglHelper == null) {
                            // wait for the first view
                            continue;
                        }

                        viewChanged = (latestPlayer != player);
                    }

                    // The old player stores its data and is detached outside the lock, before any
                    // new context is built.
                    if (viewChanged && latestPlayer != null) {
                        // write magic touch data
                        try {
                            latestPlayer.storeMagicTouchDataToProject();
                        } catch (IOException e) {
                            e.printStackTrace();
                        } catch (EditorSdk2InternalErrorException e) {
                            e.printStackTrace();
                        }
                        EditorSdkLogger.i(TAG, "Player playerChanged detach player");
                        latestPlayer.onDetachedView();
                        synchronized (lock) {
                            if (renderer != null) {
                                renderer.setAttached(false);
                            }
                        }
                    }

                    // lazy-init gles stuff on the gl thread when a new player is detected
                    synchronized (lock) {
                        // A change to a non-null player always rebuilds EGL from scratch on this
                        // thread, releasing the previous context first.
                        if (viewChanged) {
                            if (player != null) {
                                // release the previous egl context before creating a new one
                                if (eglHelper != null) {
                                    eglHelper.release();
                                    eglHelper = null;
                                }
                                EglHelper newHelper = new EglHelper();

                                // create opengl resources
                                // all EGL calls are bound to the current thread
                                try {
                                    newHelper.initialize(player, surfaceTexture);
                                } catch (Exception e) {
                                    EditorSdkLogger.e(TAG, "Error initializing GL, exiting thread", e);
                                    // Leaving the loop hands cleanup to the finally block in
                                    // run().
                                    break;
                                }

                                final GL10 gl;
                                if (newHelper.isInitialized()) {
                                    gl = (GL10) newHelper.getGL();
                                } else {
                                    // either gl or egl config is null
                                    throw new RuntimeException("Error initializing GL, gl || eglConfig is null, exiting thread");
                                }

                                eglHelper = newHelper;
                                // onSurfaceCreated zeroes the renderer size, so onSurfaceChanged
                                // then sends onAttachedView with the thread's width and height;
                                // sizeDirty is cleared because the surface was just created at
                                // that size.
                                renderer.onSurfaceCreated(gl, eglHelper.getConfig());

                                renderer.onSurfaceChanged(gl, width, height);
                                sizeDirty = false;

                                // notify the player the renderer is ready
                                attachEglToPlayer(eglHelper);
                            }
                        } else {
                            if (!eglHelper.ensureCurrent()) {
                                EditorSdkLogger.e(TAG, "setRenderPaused player context makeCurrent failed!!! Might have gl memory leak!");
                            }

                            // A resize recreates the window surface for the texture before the
                            // renderer learns the new dimensions.
                            if (sizeDirty) {
                                if (eglHelper == null) {
                                    EditorSdkLogger.e(TAG, "Glthread size changed, but not found initialized egl context!!!");
                                    break;
                                } else {
                                    final GL10 gl = (GL10) eglHelper.getGL();
                                    eglHelper.createWindowSurface(surfaceTexture);
                                    renderer.onSurfaceChanged(gl, width, height);
                                    sizeDirty = false;
                                }
                            }
                        }

                        // Ends the loop when the context cannot be made current before events or
                        // drawing.
                        if (!eglHelper.ensureCurrent()) {
                            EditorSdkLogger.e(TAG, "checkCurrent failed!");
                            break;
                        }
                    }

                    // dispatch event
                    synchronized (eventQueue) {
                        if (!eventQueue.isEmpty()) {
                            final Runnable r = eventQueue.removeFirst();
                            r.run();
                            continue;
                        }
                    }

                    boolean swapBufferSuccess = true;
                    boolean noDisplay;
                    boolean keepFrame;
                    PreviewRenderer currentRenderer;

                    // Takes a snapshot under the lock so the rest of the frame works with
                    // consistent values without holding it during drawing.
                    synchronized (lock) {
                        latestPlayer = player;
                        currentRenderer = renderer;
                        keepFrame = keepLastFrame;
                        noDisplay = renderer == null || renderer.isPaused();
                    }

                    final GL10 gl = (GL10) eglHelper.getGL();
                    // Failing to make the context current counts only when something would be
                    // shown; a paused or missing renderer just skips drawing.
                    if (!eglHelper.ensureCurrent() && !noDisplay) {
                        EditorSdkLogger.e(TAG, "checkCurrent failed!");
                        swapBufferSuccess = false;
                    }

                    if (swapBufferSuccess && !noDisplay) {
                        try {
                            // Attaches again when a player change or an earlier failure left the
                            // renderer unattached.
                            if (!currentRenderer.isAttached()) {
                                synchronized (lock) {
                                    attachEglToPlayer(eglHelper);
                                }
                            }

                            currentRenderer.onDrawFrame(gl);

                            // With no player the surface is cleared to transparent black and
                            // swapped; the frame is still reported as not displayed.
                            if (latestPlayer == null) {
                                GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
                                GLES20.glClear(GLES20.GL_DEPTH_BUFFER_BIT | GLES20.GL_COLOR_BUFFER_BIT);
                                eglHelper.getEgl().eglSwapBuffers(eglHelper.getDisplay(), eglHelper.getSurface());
                                noDisplay = true;
                            } else if (keepFrame && !latestPlayer.isFirstFrameLoaded()) {
                                noDisplay = true;
                            } else {
                                swapBufferSuccess = eglHelper.getEgl().eglSwapBuffers(eglHelper.getDisplay(), eglHelper.getSurface());
                                if (!swapBufferSuccess) {
                                    EditorSdkLogger.e(TAG, "Cannot swap buffers");
                                }
                            }
                        } catch (Throwable throwable) {
                            if (latestPlayer != null) {
                                latestPlayer.dispatchPreviewEvents(false);
                            }
                            if (!swapBufferSuccess) {
                                break;
                            }
                            if (!noDisplay) {
                                throw throwable;
                            }
                            continue;
                        }
                    }
                    // Reports true only when a frame was actually swapped onto the surface.
                    if (latestPlayer != null) {
                        latestPlayer.dispatchPreviewEvents(swapBufferSuccess && !noDisplay);
                    }
                    if (!swapBufferSuccess) {
                        break;
                    }
                } finally {
                    if (!glRelax(frameBegin)) {
                        break;
                    }
                }
            }
            EditorSdkLogger.i(TAG, "RunInternal after while");

            // After the loop, the last player is detached only if the renderer still counts it as
            // attached; run()'s finally then drains events and releases EGL.
            boolean playerAttached;
            synchronized (lock) {
                playerAttached = renderer.isAttached();
            }
            if (latestPlayer != null && playerAttached) {
                // write magic touch data
                try {
                    latestPlayer.storeMagicTouchDataToProject();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (EditorSdk2InternalErrorException e) {
                    e.printStackTrace();
                }

                EditorSdkLogger.i(TAG, "RunInternal after while detach player");
                latestPlayer.onDetachedView();
                synchronized (lock) {
                    renderer.setAttached(false);
                }
            }
        }
    }

    /**
     * Feeds a texture through the same path as the view callback, for callers that do not use
     * bindTextureView.
     */
    public void setSurfaceTexture(SurfaceTexture surfaceTexture, int width, int height) {
        onSurfaceTextureAvailable(surfaceTexture, width, height);
    }

    /**
     * setOpaque(false) lets content under the view show through the transparent clear; the view is
     * kept for onResume and for putting a pending texture back.
     */
    public void bindTextureView(TextureView textureView) {
        textureView.setOpaque(false);
        textureView.setSurfaceTextureListener(this);
        this.textureView = textureView;
    }

    @Override
    public boolean isKeepLastFrame() {
        synchronized (lock) {
            return keepLastFrame;
        }
    }

    @Override
    public void setKeepLastFrame(boolean keepLastFrame) {
        synchronized (lock) {
            this.keepLastFrame = keepLastFrame;
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        synchronized (lock) {
            if (pendingSurfaceTexture != null) {
                // means it's on pause, just keep using the pending surfaceTexture
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    this.surfaceTexture = pendingSurfaceTexture;
                    if (textureView != null) {
                        textureView.setSurfaceTexture(pendingSurfaceTexture);
                    }
                }
                if (renderer != null) {
                    renderer.setPaused(false);
                }
                if(glThread != null) {
                    glThread.setSize(width, height);
                }
                pendingSurfaceTexture = null;
                return;
            }
            if (glThread != null) {
                EditorSdkLogger.e(TAG, "Programming error! creating glThread while the old thread is still active!");
                glThread.setSize(width, height);
                return;
            }
            this.surfaceTexture = surfaceTexture;
            this.renderer = new PreviewRenderer();
            this.glThread = new GlThread(surfaceTexture, width, height);
            this.glThread.setName("EditorGLThread");

            if (this.player != null) {
                this.glThread.start();
                // The thread is started before the renderer gets the player; both steps run under
                // lock, so the loop does not see the player until this method returns.
                this.renderer.setPlayer(this.player);
            }
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
        synchronized (lock)
        {
            if (this.glThread != null) {
                this.glThread.setSize(width, height);
            }
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        synchronized (lock) {
            if (this.glThread == null) {
                return true;
            }
            if (this.renderer != null) {
                this.renderer.setPaused(true);
            }
            pendingSurfaceTexture = surfaceTexture;
            return false;
        }
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

    }

    @Override
    public void queueEvent(Runnable r)
    {
        synchronized (lock) {
            if (glThread != null) {
                glThread.queueEvent2(r);
            }
        }
    }

    @Override
    public void onPause() {
        EditorSdkLogger.i(TAG, "PreviewView onPause");
        synchronized (lock) {
            if (this.renderer != null) {
                this.renderer.setPaused(true);
            }
        }
    }

    @Override
    public void onResume() {
        EditorSdkLogger.i(TAG, "PreviewView onResume");
        synchronized (lock) {
            SurfaceTexture st = surfaceTexture;
            if (st == null && textureView != null) {
                st = textureView.getSurfaceTexture();
            }
            if (st != null && glThread == null) {
                onSurfaceTextureAvailable(st, 0, 0);
            }
            if (renderer != null) {
                renderer.setPaused(false);
            }
        }
    }

    /**
     * Does not join the thread: it pauses drawing, requests exit and drops the reference, and the
     * thread detaches the player and releases EGL by itself; surfaceTexture is cleared when it is
     * the released pending texture, so onResume does not reuse it.
     */
    private void releaseInternal() {
        EditorSdkLogger.i(TAG, "releaseInternal before lock");
        synchronized (lock) {
            if (this.renderer != null) {
                EditorSdkLogger.i(TAG, "releaseInternal mRenderer.setRenderPaused");
                this.renderer.setPaused(true);
            }
            if (glThread != null) {
                glThread.requestExit();
                this.glThread = null;
            }
            if (pendingSurfaceTexture != null) {
                if (surfaceTexture == pendingSurfaceTexture) {
                    surfaceTexture = null;
                }
                pendingSurfaceTexture.release();
                pendingSurfaceTexture = null;
            }
            EditorSdkLogger.i(TAG, "releaseInternal done");
        }
    }

    public void onDetachedFromWindow() {
        // does not wait for the gl thread to finish.
        releaseInternal();
    }

    @Override
    public void setPreviewPlayer(PreviewPlayer player) {
        synchronized (lock) {
            // start the gl thread if it has not been started yet
            if (player != null && this.glThread != null && !this.glThread.isAlive() && this.glThread.getState() == Thread.State.NEW) {
                this.glThread.start();
            }
            // make sure the old renderer is stopped

            if (renderer != null && !renderer.isPaused() && this.player != null) {
                this.renderer.setPaused(true);
            }
            this.player = player;

            // make sure the new renderer is working after everything is set
            if (renderer != null) {
                this.renderer.setPlayer(player);
            }
        }
    }

    @Override
    public PreviewPlayer getPlayer() {
        synchronized (lock) {
            return player;
        }
    }
}
