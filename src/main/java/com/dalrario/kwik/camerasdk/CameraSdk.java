package com.dalrario.kwik.camerasdk;

import com.kwai.camerasdk.models.CameraApiVersion;

/**
 * The camera settings the host app handed to CameraHandle.init, shared by every camera screen.
 */
public final class CameraSdk {
    private static final CameraSdk INSTANCE = new CameraSdk();

    private volatile CameraConfig config;

    private CameraSdk() {
    }

    public static CameraSdk getInstance() {
        return INSTANCE;
    }

    void setConfig(CameraConfig config) {
        this.config = config;
    }

    public CameraConfig getConfig() {
        return config;
    }

    /**
     * Auto, which lets the controller choose, until a host is set.
     */
    public CameraApiVersion getCameraApiVersion() {
        CameraConfig current = config;
        return current != null && current.getApiVersion() != null
                ? current.getApiVersion() : CameraApiVersion.kAndroidCameraAuto;
    }
}
