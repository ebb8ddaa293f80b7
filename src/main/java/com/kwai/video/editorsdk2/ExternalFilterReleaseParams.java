package com.kwai.video.editorsdk2;

import javax.microedition.khronos.egl.EGLContext;

/**
 * Handed to an external filter when its renderer lets it go.
 */
public interface ExternalFilterReleaseParams {
    ExternalFilterRequestType getRequestType();

    EGLContext getEglContext();
}
