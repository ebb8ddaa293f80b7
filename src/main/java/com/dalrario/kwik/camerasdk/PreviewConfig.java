package com.dalrario.kwik.camerasdk;

/**
 * What a record screen asks of the camera when it opens it: the recording session and the preview
 * size, with the largest preview size it accepts.
 */
public final class PreviewConfig {
    public String sessionId;
    public int previewWidth;
    public int previewHeight;
    public int maxPreviewSize;
}
