package com.kwai.camerasdk.render;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.SurfaceTexture;
import com.kwai.camerasdk.models.DisplayLayout;
import com.kwai.camerasdk.video.VideoFrame;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// EGL and GLES are Robolectric's; the sdk's native log runs as no-ops (robolectric.properties).
@RunWith(RobolectricTestRunner.class)
public class GlRenderThreadTest {

  @Test
  public void drawsFramesOnlyWhileASurfaceIsBound() throws Exception {
    GlRenderThread renderThread = new GlRenderThread();
    renderThread.createEglSurfaceTexture(new SurfaceTexture(0));
    renderThread.resize(720, 1280);
    CountDownLatch drawn = new CountDownLatch(1);
    renderThread.setOnNextFrameRenderedCallback(drawn::countDown);
    renderThread.onFrameAvailable(VideoFrame.fromTexture(1, true, 1280, 720, 0));
    assertTrue(drawn.await(5, TimeUnit.SECONDS));

    renderThread.releaseEglSurface();
    CountDownLatch drawnAfterRelease = new CountDownLatch(1);
    renderThread.setOnNextFrameRenderedCallback(drawnAfterRelease::countDown);
    renderThread.onFrameAvailable(VideoFrame.fromTexture(1, true, 1280, 720, 0));
    assertFalse(drawnAfterRelease.await(500, TimeUnit.MILLISECONDS));
    renderThread.release();
  }

  @Test
  public void layoutFitsOrFillsTheView() {
    // A 1280x720 frame in a 720x1280 view.
    assertArrayEquals(new int[] {0, 437, 720, 405},
        GlDrawer.viewport(1280, 720, 720, 1280, DisplayLayout.CENTER));
    assertArrayEquals(new int[] {-778, 0, 2276, 1280},
        GlDrawer.viewport(1280, 720, 720, 1280, DisplayLayout.FIX_WIDTH_HEIGHT));
    assertArrayEquals(new int[] {0, 0, 720, 1280},
        GlDrawer.viewport(1280, 720, 720, 1280, DisplayLayout.LAYOUT_NONE));
  }
}
