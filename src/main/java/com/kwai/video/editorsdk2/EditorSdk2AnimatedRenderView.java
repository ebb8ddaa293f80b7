package com.kwai.video.editorsdk2;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

/**
 * A view that shows one animated sub-asset of the project, drawn by AnimatedRenderManager with the
 * player's EGL context.
 */
public interface EditorSdk2AnimatedRenderView {
    long getAssetId();

    boolean isKeepLastFrame();

    boolean hasDrawnFrame();

    void drawTexture(EGL10 egl, EGLDisplay display, EGLConfig config, EGLContext context,
            AnimatedDrawer drawer, int texture);

    void drawBlank(EGL10 egl, EGLDisplay display, EGLConfig config, EGLContext context,
            AnimatedDrawer drawer);

    void releaseGlResources(EGL10 egl, EGLDisplay display);
}
