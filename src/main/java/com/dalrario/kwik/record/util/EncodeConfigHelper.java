/*
 * Normalizes an encode config in place to a 9:16 frame, copies the camera kit's hardware-encoding
 * setting onto it, and returns the same object.
 */
package com.dalrario.kwik.record.util;

import com.dalrario.kwik.model.EncodeConfig;
import com.kwai.video.kscamerakit.CameraKit;

public final class EncodeConfigHelper {
    public static EncodeConfig applyDefaults(EncodeConfig config) {
        // Force a 9:16 aspect ratio by adjusting the height
        float sizeRatio = (float) config.mWidth / config.mHeight;
        // Width is kept and height recomputed, e.g. width 720 gives height 1280; the check uses
        // exact float equality.
        if (sizeRatio != 0.5625f) {
            config.mHeight = (int) (config.mWidth / 0.5625f);
        }
        config.mHardwareEncode = CameraKit.getInstance().getConfig().isHardwareEncodeEnabled();
        return config;
    }
}
