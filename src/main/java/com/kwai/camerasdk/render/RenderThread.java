/*
 * Contract shared by GlRenderThread and NativeRenderThread, through which VideoViewImpl drives a
 * renderer: attach or release a surface, set size and layout, push frames, register a next-frame
 * callback and a size listener, and release.
 */
package com.kwai.camerasdk.render;

import android.graphics.SurfaceTexture;
import android.view.Surface;

import com.kwai.camerasdk.models.DisplayLayout;
import com.kwai.camerasdk.video.VideoFrame;

public interface RenderThread {

    void createEglSurface(Surface surface);

    void createEglSurfaceTexture(SurfaceTexture surfaceTexture);

    void resize(int width, int height);

    void setRenderThreadListener(RenderThreadListener listener);

    void setDisplayLayout(final DisplayLayout layout);

    void enableSaveLastFrame();

    void releaseEglSurface();

    void release();

    void onFrameAvailable(VideoFrame videoFrame);

    void setOnNextFrameRenderedCallback(Runnable runnable);

    void drawLastFrame();

    void setDisplayEnabled(boolean enable);
}
