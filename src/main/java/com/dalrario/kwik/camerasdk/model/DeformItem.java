package com.dalrario.kwik.camerasdk.model;

/**
 * One face deform setting: which deform and how strong, 0 for off. The engine takes the mode by its
 * ordinal, so the constants keep this order.
 */
public final class DeformItem {
    public enum Mode {
        THIN_FACE,
        ENLARGE_EYE,
        THIN_NOSE,
        THIN_JAW
    }

    public final Mode mode;
    public final float intensity;

    public DeformItem(Mode mode, float intensity) {
        this.mode = mode;
        this.intensity = intensity;
    }
}
