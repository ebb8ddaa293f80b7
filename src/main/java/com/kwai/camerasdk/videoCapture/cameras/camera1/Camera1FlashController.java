/*
 * Tracks and applies the flash mode of a Camera1Session. reset reads the device's supported flash
 * strings into FlashMode values and puts the state back to off without applying it. setFlashMode
 * applies the requested mode if the device supports it. If not, the current mode stays when it is
 * supported, and otherwise the mode is forced to off. getSupportedFlashModes returns an empty
 * array until reset has read the list.
 */
package com.kwai.camerasdk.videoCapture.cameras.camera1;

import android.hardware.Camera;

import com.kwai.camerasdk.log.Log;
import com.kwai.camerasdk.videoCapture.cameras.FlashController;

import java.util.List;

final class Camera1FlashController implements FlashController  {
    private FlashMode flashMode = FlashMode.FLASH_MODE_OFF;
    private FlashMode[] supportedModes = new FlashMode[0];

    private final Camera1Session session;

    Camera1FlashController(Camera1Session session) {
        this.session = session;
    }

    @Override
    public FlashMode[] getSupportedFlashModes() {
        return supportedModes;
    }

    /// NOTE: the FlashMode could be forced to another mode if the current one
    /// is NOT supported.
    @Override
    public void setFlashMode(FlashMode mode) {
        // Asking for the mode already held makes no driver call.
        if (flashMode == mode) return;
        Camera.Parameters cameraParameters = session.getCameraParameters();
        if (cameraParameters == null) return;
        if (applyFlashMode(cameraParameters, mode)) {
            // The log prints flashMode after applyFlashMode runs, so it shows the mode actually
            // chosen, which may be off.
            Log.d("Camera1FlashController", "setFlashMode mode = " + flashMode);
            session.applyParameters(cameraParameters);
        }
    }

    @Override
    public FlashMode getFlashMode() {
        return flashMode;
    }

    /**
     * Returns true when the parameters were changed and must be applied. Example: asking for torch
     * on a device that lists only off and on, while on is current, returns false and the mode
     * stays on.
     */
    private boolean applyFlashMode(Camera.Parameters cameraParameters, FlashMode mode) {
        if (cameraParameters != null) {
            String modeString = flashModeToString(mode);
            List<String> supportedModes = cameraParameters.getSupportedFlashModes();
            if ((supportedModes != null) && supportedModes.contains(modeString)) {
                cameraParameters.setFlashMode(modeString);
                flashMode = mode;
                return true;
            }
            // check the original status if necessary
            String currentMode = flashModeToString(flashMode);
            if ((supportedModes != null) && supportedModes.contains(currentMode)) {
                return false;
            }
            cameraParameters.setFlashMode(flashModeToString(FlashMode.FLASH_MODE_OFF));
            flashMode = FlashMode.FLASH_MODE_OFF;
            return true;
        } else {
            // This branch runs only for null parameters, which setFlashMode already screens out.
            // It records the mode without touching the camera.
            flashMode = mode;
            return false;
        }
    }

    @Override
    public void reset() {
        // If no parameters are available, neither the mode nor the supported list changes.
        Camera.Parameters cameraParameters = session.getCameraParameters();
        if (cameraParameters == null) return;
        flashMode = FlashMode.FLASH_MODE_OFF;
        try {
            List<String> supportModes = cameraParameters.getSupportedFlashModes();
            // A null list from the driver leaves the previous supportedModes array in place.
            if (supportModes != null) {
                FlashMode[] flashModes = new FlashMode[supportModes.size()];

                int i = 0;
                for (String modeString : supportModes) {
                    // Unknown strings become FLASH_MODE_OFF, so the array can hold OFF more than
                    // once.
                    flashModes[i++] = parseFlashMode(modeString);
                }
                supportedModes = flashModes;
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    private static String flashModeToString(FlashMode mode) {
        switch (mode) {
            case FLASH_MODE_ON:
                return Camera.Parameters.FLASH_MODE_ON;
            case FLASH_MODE_TORCH:
                return Camera.Parameters.FLASH_MODE_TORCH;
            case FLASH_MODE_AUTO:
                return Camera.Parameters.FLASH_MODE_AUTO;
            case FLASH_MODE_RED_EYE:
                return Camera.Parameters.FLASH_MODE_RED_EYE;
            case FLASH_MODE_OFF:
            default:
                return Camera.Parameters.FLASH_MODE_OFF;
        }
    }

    private static FlashMode parseFlashMode(String modeString) {
        switch (modeString) {
            case Camera.Parameters.FLASH_MODE_ON:
                return FlashMode.FLASH_MODE_ON;
            case Camera.Parameters.FLASH_MODE_AUTO:
                return FlashMode.FLASH_MODE_AUTO;
            case Camera.Parameters.FLASH_MODE_OFF:
                return FlashMode.FLASH_MODE_OFF;
            case Camera.Parameters.FLASH_MODE_RED_EYE:
                return FlashMode.FLASH_MODE_RED_EYE;
            case Camera.Parameters.FLASH_MODE_TORCH:
                return FlashMode.FLASH_MODE_TORCH;
            default:
                return FlashMode.FLASH_MODE_OFF;
        }
    }
}
