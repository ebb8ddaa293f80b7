package com.kwai.video.editorsdk2;

import javax.microedition.khronos.egl.EGLContext;

/**
 * The renderer's side of an external filter's set-up and release.
 */
class ExternalFilterReleaseRequest implements ExternalFilterInitParams, ExternalFilterReleaseParams {
    private ExternalFilterRequestType requestType;
    private EGLContext eglContext;

    void setRequestType(ExternalFilterRequestType requestType) {
        this.requestType = requestType;
    }

    void setEglContext(EGLContext eglContext) {
        this.eglContext = eglContext;
    }

    @Override
    public ExternalFilterRequestType getRequestType() {
        return requestType;
    }

    @Override
    public EGLContext getEglContext() {
        return eglContext;
    }
}
