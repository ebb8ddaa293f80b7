package com.kwai.video.kscamerakit;

import com.kwai.video.kscamerakit.hardware.HardwareEncodeManager;

/**
 * The camera kit's remote switches ("kscamerakit" in the Azeroth config), with the device's own
 * test results on top.
 */
public class CameraKitConfig {
    public boolean enableHardwareEncode = true;

    /**
     * True when the remote switch allows it and this device passed the hardware encode test.
     */
    public boolean isHardwareEncodeEnabled() {
        return enableHardwareEncode && Boolean.TRUE.equals(HardwareEncodeManager.getInstance().getTestResult());
    }
}
