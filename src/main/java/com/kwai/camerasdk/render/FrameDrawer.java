/*
 * Draws a VideoFrame through a GlDrawer into a viewport whose origin is 0,0 and whose size and
 * layout are the stored values. setSize and setLayout only record values, and the next drawFrame
 * uses them. The static block loads the native libraries before any instance exists.
 */
package com.kwai.camerasdk.render;

import com.kwai.camerasdk.models.DisplayLayout;
import com.kwai.camerasdk.utils.NativeLoader;
import com.kwai.camerasdk.video.VideoFrame;

public class FrameDrawer {

    static {
        NativeLoader.load();
    }

    private GlDrawer drawer;
    private DisplayLayout layout = DisplayLayout.FIX_WIDTH_HEIGHT;
    private final Object sizeLock = new Object();
    /**
     * Width and height start at 0, so frames drawn before setSize use a 0x0 viewport.
     */
    private int width = 0;
    private int height = 0;

    public FrameDrawer() {
        drawer = new GlDrawer();
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void setLayout(DisplayLayout layout) {
        this.layout = layout;
    }

    public boolean drawFrame(final VideoFrame videoFrame) {
        if (videoFrame == null) {
            return false;
        }
        drawer.drawFrame(videoFrame, 0, 0, width, height, false, layout);
        return true;
    }

    /**
     * drawer is nulled after release, so a second call does nothing.
     */
    public void release() {
        if (drawer != null) {
            drawer.release();
            drawer = null;
        }
    }
}
