/*
 * Keeps the chosen flash mode and writes it into the session's repeating request builder,
 * restarting the request when a capture session exists. reset() sets the supported modes from
 * FLASH_INFO_AVAILABLE: every FlashMode value, or none. setFlashMode applies only on change. The
 * public helpers write AE and flash keys into a builder the caller passes, using the stored mode.
 */
package com.kwai.camerasdk.videoCapture.cameras.camera2;

import android.annotation.TargetApi;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CaptureRequest;
import android.os.Build;

import com.kwai.camerasdk.videoCapture.cameras.FlashController;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
final class Camera2FlashController implements FlashController {

  private final Camera2Session controller;
  private FlashMode flashMode = FlashMode.FLASH_MODE_OFF;
  /**
   * Empty until reset() reads the camera's flash availability.
   */
  private FlashMode[] supportedFlashModes = new FlashMode[0];

  Camera2FlashController(Camera2Session controller) {
    this.controller = controller;
  }

  @Override
  public FlashMode[] getSupportedFlashModes() {
    return supportedFlashModes;
  }

  @Override
  public void setFlashMode(FlashMode mode) {
    if (flashMode == mode) {
      return;
    }
    flashMode = mode;
    applyFlashMode();
  }

  @Override
  public FlashMode getFlashMode() {
    return flashMode;
  }

  @Override
  public void reset() {
    boolean isSupportFlash = controller.cameraCharacteristics.get(
        CameraCharacteristics.FLASH_INFO_AVAILABLE);
    if (isSupportFlash) {
      supportedFlashModes = FlashMode.values();
    } else {
      supportedFlashModes = new FlashMode[0];
    }
  }

  private void applyFlashMode() {
    if (controller.requestBuilder == null) {
      return;
    }
    // TORCH keeps the flash lit under plain AE, and ON uses auto-flash AE with a single flash.
    // Every other mode, AUTO and RED_EYE included, turns the flash off in the repeating request.
    switch (flashMode) {
      case FLASH_MODE_TORCH:
        controller.requestBuilder.set(CaptureRequest.CONTROL_AE_MODE,
            CaptureRequest.CONTROL_AE_MODE_ON);
        controller.requestBuilder.set(CaptureRequest.FLASH_MODE,
            CaptureRequest.FLASH_MODE_TORCH);
        break;
      case FLASH_MODE_ON:
        controller.requestBuilder.set(CaptureRequest.CONTROL_AE_MODE,
            CaptureRequest.CONTROL_AE_MODE_ON_AUTO_FLASH);
        controller.requestBuilder.set(CaptureRequest.FLASH_MODE,
            CaptureRequest.FLASH_MODE_SINGLE);
        break;
      default:
        controller.requestBuilder.set(CaptureRequest.CONTROL_AE_MODE,
            CaptureRequest.CONTROL_AE_MODE_ON);
        controller.requestBuilder.set(CaptureRequest.FLASH_MODE,
            CaptureRequest.FLASH_MODE_OFF);
        break;
    }
    // Without a capture session only the builder is updated.
    if (controller.captureSession != null) {
      controller.startRepeatingRequest();
    }
  }

  /**
   * Maps ON to always-flash, AUTO to auto-flash and RED_EYE to red-eye auto-flash. Other modes
   * leave the builder's AE mode as it was.
   */
  public void applyAeFlashMode(CaptureRequest.Builder builder) {
    if (builder == null) {
      return;
    }
    switch (flashMode) {
      case FLASH_MODE_ON:
        builder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON_ALWAYS_FLASH);
        break;
      case FLASH_MODE_AUTO:
        builder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON_AUTO_FLASH);
        break;
      case FLASH_MODE_RED_EYE:
        builder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON_AUTO_FLASH_REDEYE);
        break;
    }
  }

  /**
   * Plain AE with no flash control, for builders that must not fire the flash.
   */
  public void applyAeOn(CaptureRequest.Builder builder) {
    if (builder == null) {
      return;
    }
    builder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON);
  }

  /**
   * ON always fires, AUTO and RED_EYE keep the caller's onOff, and any other mode writes
   * FLASH_MODE_OFF, e.g. TORCH with onOff true still writes OFF.
   */
  public void setFlashFiring(CaptureRequest.Builder builder, boolean onOff) {
    if (builder == null) {
      return;
    }
    switch (flashMode) {
      case FLASH_MODE_ON:
        onOff = true;
        break;
      case FLASH_MODE_AUTO:
      case FLASH_MODE_RED_EYE:
        break;
      default:
        onOff = false;
        break;
    }
    builder.set(CaptureRequest.FLASH_MODE,
        onOff ? CaptureRequest.FLASH_MODE_SINGLE : CaptureRequest.FLASH_MODE_OFF);
  }
}
