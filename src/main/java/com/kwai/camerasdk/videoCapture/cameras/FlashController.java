package com.kwai.camerasdk.videoCapture.cameras;

/**
 * Flash control of a camera session; a mode the device lacks may leave the flash off.
 */
public interface FlashController {
    enum FlashMode {
        FLASH_MODE_OFF,
        FLASH_MODE_AUTO,
        FLASH_MODE_ON,
        FLASH_MODE_RED_EYE,
        FLASH_MODE_TORCH
    }

    FlashMode[] getSupportedFlashModes();

    void setFlashMode(FlashMode mode);

    FlashMode getFlashMode();

    void reset();
}
