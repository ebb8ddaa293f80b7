/*
 * SurfaceView that delegates all rendering state to one VideoViewImpl. It registers itself as its
 * holder's callback. Surface creation hands the Surface to the impl, each size change resizes and
 * re-enables display, and destruction releases only the EGL surface while the renderer is kept.
 * Frames from onFrame go to the impl, which creates a GlRenderThread on the first frame if none
 * was set.
 */
package com.kwai.camerasdk.render;

import android.content.Context;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.kwai.camerasdk.log.Log;
import com.kwai.camerasdk.media.FrameSource;
import com.kwai.camerasdk.media.MediaFrame;
import com.kwai.camerasdk.models.DisplayLayout;
import com.kwai.camerasdk.utils.NativeLoader;

public class VideoSurfaceView extends SurfaceView implements SurfaceHolder.Callback, FrameSource, RenderThreadAware {

    static {
        NativeLoader.load();
    }

    /**
     * Created at field initialization and never replaced, so settings made at any time reach the
     * same impl.
     */
    private VideoViewImpl viewImpl = new VideoViewImpl();

    public VideoSurfaceView(Context context) {
        super(context);
        getHolder().addCallback(this);
    }

    public void setDisplayLayout(DisplayLayout layout) {
        this.viewImpl.setLayout(layout);
    }

    @Override
    public void setRenderThread(RenderThread renderThread) {
        this.viewImpl.setRenderThread(renderThread);
    }

    /**
     * Releases the render thread and drops the listener, unlike surfaceDestroyed, which releases
     * only the surface.
     */
    public void releaseView() {
        this.viewImpl.release();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Log.d("VideoSurfaceView", "surface created: ");
        this.viewImpl.setSurface(holder.getSurface());
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        Log.d("VideoSurfaceView", "surface changed: " + format + "size: " + width + "x" + height);
        this.viewImpl.setSize(width, height);
        // Display is re-enabled after every size change, once the surface has real dimensions.
        enableDisplay();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        this.viewImpl.releaseSurface();
    }

    public void setOnNextFrameRenderedCallback(Runnable runnable) {
        this.viewImpl.setFrameCallback(runnable);
    }

    @Override
    public void onFrame(MediaFrame mediaFrame) {
        this.viewImpl.onFrame(mediaFrame);
    }

    public void enableDisplay() {
        this.viewImpl.enableDisplay();
    }

    public DisplayLayout getDisplayLayout() {
        return this.viewImpl.getDisplayLayout();
    }

    public void setListener(VideoViewListener listener) {
        this.viewImpl.setListener(listener);
    }

    public View getView() {
        return this;
    }
}
