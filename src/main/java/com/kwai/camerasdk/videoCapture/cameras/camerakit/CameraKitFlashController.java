/*
 * Tracks the selected flash mode and passes changes to the session's mode as integer codes 0 to 3.
 * The list of supported modes stays empty until reset() reads the integer codes from the session's
 * mode characteristics and converts them. Choosing the mode that is already selected sends nothing
 * to the session.
 */
package com.kwai.camerasdk.videoCapture.cameras.camerakit;

import android.annotation.TargetApi;

import com.kwai.camerasdk.videoCapture.cameras.FlashController;

@TargetApi(28)
public class CameraKitFlashController implements FlashController {
    private final CameraKitSession session;

    /**
     * Starts as OFF, so a first call with OFF sends nothing to the session.
     */
    private FlashMode flashMode = FlashMode.FLASH_MODE_OFF;

    /**
     * Empty until reset() runs. getSupportedFlashModes returns this array itself.
     */
    private FlashMode[] supportedFlashModes = new FlashMode[0];

    CameraKitFlashController(CameraKitSession session) {
        this.session = session;
    }

    @Override
    public FlashMode[] getSupportedFlashModes() {
        return supportedFlashModes;
    }

    @Override
    public void setFlashMode(FlashMode flashMode) {
        if (this.flashMode == flashMode) {
            return;
        }

        this.flashMode = flashMode;
        session.mode.setFlashMode(toFlashValue(this.flashMode));
    }

    @Override
    public FlashMode getFlashMode() {
        return this.flashMode;
    }

    @Override
    public void reset() {
        // A null or empty result from the characteristics leaves the supported list empty rather
        // than null.
        int[] supportedFlashMode = session.modeCharacteristics.getSupportedFlashMode();
        if (supportedFlashMode != null && supportedFlashMode.length > 0) {
            supportedFlashModes = new FlashMode[supportedFlashMode.length];
            for (int i = 0; i < supportedFlashMode.length; i++) {
                supportedFlashModes[i] = toFlashMode(supportedFlashMode[i]);
            }
        } else {
            supportedFlashModes = new FlashMode[0];
        }
    }

    /**
     * Converts the session's code: 0 auto, 1 off, 2 on, 3 torch. Any other code becomes OFF, so an
     * unknown entry shows up as an extra OFF in the supported list.
     */
    private FlashMode toFlashMode(int flashType) {
        switch (flashType) {
            case 0:
                return FlashMode.FLASH_MODE_AUTO;
            case 1:
                return FlashMode.FLASH_MODE_OFF;
            case 2:
                return FlashMode.FLASH_MODE_ON;
            case 3:
                return FlashMode.FLASH_MODE_TORCH;
        }
        return FlashMode.FLASH_MODE_OFF;
    }

    /**
     * The reverse of toFlashMode. Any mode outside the four cases sends code 1, which is OFF.
     */
    private int toFlashValue(FlashMode flashMode) {
        switch (flashMode) {
            case FLASH_MODE_AUTO:
                return 0;
            case FLASH_MODE_OFF:
                return 1;
            case FLASH_MODE_ON:
                return 2;
            case FLASH_MODE_TORCH:
                return 3;
        }
        return 1;
    }
}
