/*
 * Gives a producer a Surface backed by a SurfaceTexture whose GL texture belongs to a
 * GlTextureRenderer, then hands each arriving frame to that renderer. The frame-available callback
 * sets frameAvailable under frameLock and wakes the waiter. awaitFrame consumes that flag and
 * latches the image with updateTexImage, after which drawFrame renders it, so each frame needs
 * awaitFrame before drawFrame.
 */
package com.kwai.video.editorsdk2.mediacodec;

import android.graphics.SurfaceTexture;
import android.view.Surface;

import com.kwai.video.editorsdk2.logger.EditorSdkLogger;

public class OutputSurface implements SurfaceTexture.OnFrameAvailableListener {
    private SurfaceTexture surfaceTexture;
    private Surface surface;

    /**
     * Guards frameAvailable, which the callback thread sets and the awaitFrame caller clears.
     */
    private Object frameLock = new Object();
    private boolean frameAvailable;

    private GlTextureRenderer renderer;

  public OutputSurface(int width, int height) {
        init(width, height);
    }

    private void init(int width, int height) {
        renderer = new GlTextureRenderer(width, height);
        renderer.init();

        surfaceTexture = new SurfaceTexture(renderer.getTextureId());
        surfaceTexture.setOnFrameAvailableListener(this);
        surface = new Surface(surfaceTexture);
    }

    public void release() {
        if (renderer != null) {
            renderer.release();
        }
        if (surfaceTexture != null) {
            surfaceTexture.release();
            surfaceTexture = null;
        }
        if (surface != null) {
            surface.release();
            surface = null;
        }
        renderer = null;
        surface = null;
        surfaceTexture = null;
    }

    public Surface getSurface() {
        return surface;
    }

    /**
     * Returns false on a timeout or when updateTexImage throws, and rethrows an interrupt as an
     * unchecked exception. A timeout of 0 makes Object.wait block until notified.
     */
    public boolean awaitFrame(int timeoutMilliSeconds) {
        synchronized (frameLock) {
            while (!frameAvailable) {
              try {
                  frameLock.wait(timeoutMilliSeconds);
                  // still no frame after the wait: treat as timeout
                  if (!frameAvailable)
                      return false;
              } catch (InterruptedException e) {
                  throw new RuntimeException(e);
              }
            }

            // Cleared before latching so that the next callback does not find it still set and
            // throw.
            frameAvailable = false;
        }

        renderer.checkGlError("before updateTexImage");
        try {
            surfaceTexture.updateTexImage();
        } catch (java.lang.RuntimeException e) {
            EditorSdkLogger.e("updateTexImage failed " + e.toString());
            return false;
        }
        return true;
    }

    public void drawFrame() {
        renderer.drawFrame(surfaceTexture);
    }

    @Override
    public void onFrameAvailable(SurfaceTexture st) {
        synchronized(frameLock) {
            if (frameAvailable)
                throw new RuntimeException("mFrameAvailable already set, frame could be dropped");
            frameAvailable = true;
            frameLock.notifyAll();
        }
    }
}
