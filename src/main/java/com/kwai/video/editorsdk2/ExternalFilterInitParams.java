package com.kwai.video.editorsdk2;

import javax.microedition.khronos.egl.EGLContext;

/**
 * Handed to an external filter when its renderer sets it up, with the GL context it shares.
 */
public interface ExternalFilterInitParams {
    ExternalFilterRequestType getRequestType();

    EGLContext getEglContext();
}
