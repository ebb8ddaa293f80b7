/*
 * Drives Camera2 autofocus, metering, exposure compensation and face detection by editing the
 * session's shared request builder and restarting its repeating request. Auto mode clears the
 * metering regions and uses continuous AF, the video variant for RecordSession. Tap mode turns
 * face detection off and uses AF_MODE_AUTO. Metering regions map view rects into sensor
 * coordinates and send a single AF trigger before returning to the repeating request. Each public
 * method that touches the builder does nothing until isReady() holds.
 */
package com.kwai.camerasdk.videoCapture.cameras.camera2;

import android.annotation.TargetApi;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraMetadata;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.MeteringRectangle;
import android.os.Build;
import android.util.Range;
import android.util.Rational;

import com.kwai.camerasdk.KSCameraSDKException;
import com.kwai.camerasdk.log.Log;
import com.kwai.camerasdk.models.DisplayLayout;
import com.kwai.camerasdk.utils.Resolution;
import com.kwai.camerasdk.videoCapture.cameras.AFAEController;
import com.kwai.camerasdk.videoCapture.cameras.CameraUtils;
import com.kwai.camerasdk.videoCapture.cameras.camera2.vendor.CompatibleHelper;

/**
 * {@link android.hardware.camera2.CameraDevice} CameraDevice's control interface for AF/AE.
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class Camera2AFAEController implements AFAEController {
  private final Camera2Session controller;
  private boolean faceDetectEnabled = false;
  AFAEMode mode = AFAEMode.Auto;
  private int maxAECompensation = 0;
  private int minAECompensation = 0;
  private float exposureValueStep = 0;
  /**
   * Sentinel so the first setAECompensation call is always applied.
   */
  private int lastCompensation = Integer.MIN_VALUE;

  public Camera2AFAEController(Camera2Session controller) {
    this.controller = controller;
  }

  @Override
  public AFAEMode getAFAEMode() {
    return mode;
  }

  @Override
  public void setAFAEAutoMode(boolean enableFaceDetect) {
    if (!isReady()) {
      return;
    }
    Log.d("Camera2AFAEController", "setAFAEAutoMode enableAutoFace = " + enableFaceDetect);
    // Already in Auto: only face detection is toggled, and regions and AF mode stay as they are.
    if (mode == AFAEMode.Auto) {
      setFaceDetect(enableFaceDetect);
      return;
    }
    mode = AFAEMode.Auto;
    // Regions are cleared before the AF mode changes so continuous AF does not keep the last tap
    // region.
    resetMeteringRegions();
    applyAfMode(mode);
    setFaceDetect(enableFaceDetect);
  }

  @Override
  public void setAFAETapMode() {
    if (!isReady()) {
      return;
    }
    if (mode == AFAEMode.Tap) {
      return;
    }
    mode = AFAEMode.Tap;
    setFaceDetect(false);
    applyAfMode(mode);
  }

  /**
   * @param rects   list of region, should between (0,0) ~ (viewWidth, viewHeight], 不可以是 untransformed SensorArray
   * @param weights list of weight
   */
  @Override
  public void setAFAEMeteringRegions(Rect[] rects, int[] weights, int viewWidth, int viewHeight,
      DisplayLayout reg) {
    if (!isReady()) {
      return;
    }
    assert rects.length == weights.length;

    MeteringRectangle[] regions = new MeteringRectangle[rects.length];
    for (int i = 0; i < rects.length; ++i) {
      Matrix matrix = controller.computeDisplayTransform(
          new Resolution(viewWidth, viewHeight), reg);
      RectF rectF = new RectF();
      matrix.mapRect(rectF, CameraUtils.toRectF(rects[i]));
      Rect rect = CameraUtils.toRect(rectF);
      // One rect outside the valid crop abandons the whole call before the request is touched.
      if (!Camera2Utils.isCropValid(controller.cameraCharacteristics, rect)) {
        return;
      }
      Log.d("Camera2AFAEController", "setFocusRegions rect = " + rects[0].left + " x " + rects[0].top + " : " + rects[0].right + " x " + rects[0].bottom +
          " viewWidth = " + viewWidth + " viewHeight = " + viewHeight);

      MeteringRectangle region = new MeteringRectangle(rect, weights[i]);
      regions[i] = region;
    }

    Log.d("Camera2AFAEController", "metering rect: " + regions[0].getRect());
    Log.d("Camera2AFAEController", "max ae regions: " + controller.cameraCharacteristics.get(CameraCharacteristics.CONTROL_MAX_REGIONS_AE));
    // These keys give how many regions the device accepts; zero means that kind of metering is
    // unsupported.
    boolean hasAEMetering =
        controller.cameraCharacteristics.get(CameraCharacteristics.CONTROL_MAX_REGIONS_AE)
            > 0;
    boolean hasAFMetering =
        controller.cameraCharacteristics.get(CameraCharacteristics.CONTROL_MAX_REGIONS_AF)
            > 0;
    if (!hasAEMetering && !hasAFMetering) {
      return;
    }

    if (hasAEMetering) {
      CompatibleHelper.applyMeteringMode(controller.requestBuilder);
      controller.requestBuilder.set(
          CaptureRequest.CONTROL_AE_REGIONS, regions);
    }
    if (hasAFMetering) {
      // set AF mode to auto, then trigger a focus scan
      CompatibleHelper.applyMeteringMode(controller.requestBuilder);
      controller.requestBuilder.set(
          CaptureRequest.CONTROL_AF_REGIONS, regions);
      // AF is switched to AUTO and TRIGGER_START is sent as a single capture to start one focus
      // scan.
      controller.requestBuilder.set(CaptureRequest.CONTROL_AF_MODE, CameraMetadata.CONTROL_AF_MODE_AUTO);
      controller.requestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, CaptureRequest.CONTROL_AF_TRIGGER_START);
    }
    try {
      controller.sendCaptureRequest(false);
    } catch (KSCameraSDKException.SetCaptureRequestFailedException e) {
      e.printStackTrace();
      Log.e("Camera2AFAEController", e.getMessage());
    }
    // The trigger goes back to IDLE before the repeating request restarts, so later frames do not
    // start the scan again; this also runs when the single capture fails.
    controller.requestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, CaptureRequest.CONTROL_AF_TRIGGER_IDLE);
    controller.startRepeatingRequest();
  }

  @Override
  public void setAECompensation(float progress) {
    if (!isReady()) {
      return;
    }
    int max = getMaxAECompensation();
    int min = getMinAECompensation();
    if (max <= min) {
      return;
    }
    // progress is scaled by half the range, then truncated and clamped, e.g. range -12..12 gives
    // 12, so 0.55 gives 6 and -1.5 gives -12.
    int range = (max - min) / 2;
    int compensation = (int) (progress * range);
    compensation = Math.max(min, compensation);
    compensation = Math.min(max, compensation);
    // The same integer step skips restarting the repeating request.
    if (lastCompensation == compensation) {
      return;
    }
    lastCompensation = compensation;
    controller.requestBuilder.set(
        CaptureRequest.CONTROL_AE_EXPOSURE_COMPENSATION, compensation);
    controller.startRepeatingRequest();
  }

  @Override
  public float getAECompensation() {
    if (!isReady()) {
      return 0;
    }
    int min = getMinAECompensation();
    int max = getMaxAECompensation();
    int range = (max - min);
    if (range == 0)
      return 0;

    // return value between -1 ~ 1
    int currentCompensation =
        controller.requestBuilder.get(CaptureRequest.CONTROL_AE_EXPOSURE_COMPENSATION);
    // Inverse of setAECompensation, e.g. 6 in a range of 24 gives 0.5.
    return currentCompensation * 1.0f / range * 2.0f;
  }

  @Override
  public int getMaxAECompensation() {
    if (!isReady()) {
      return 0;
    }
    // Zero means not yet read, so a device whose upper bound is 0 is queried on every call.
    if (maxAECompensation == 0) {
      Range<Integer> range =
          controller.cameraCharacteristics.get(CameraCharacteristics.CONTROL_AE_COMPENSATION_RANGE);
      if (range == null) {
        return 0;
      }
      maxAECompensation = range.getUpper();
    }
    return maxAECompensation;
  }

  @Override
  public int getMinAECompensation() {
    if (!isReady()) {
      return 0;
    }
    if (minAECompensation == 0) {
      Range<Integer> range =
          controller.cameraCharacteristics.get(CameraCharacteristics.CONTROL_AE_COMPENSATION_RANGE);
      if (range == null) {
        return 0;
      }
      minAECompensation = range.getLower();
    }
    return minAECompensation;
  }

  @Override
  public float getExposureValueStep() {
    if (!isReady()) {
      return 0;
    }
    if (exposureValueStep == 0) {
      Rational step =
          controller.cameraCharacteristics.get(CameraCharacteristics.CONTROL_AE_COMPENSATION_STEP);
      // The step is the EV size of one compensation unit, as a rational.
      exposureValueStep = step.floatValue();
    }
    return exposureValueStep;
  }

  @Override
  public void reset() {
    mode = AFAEMode.Auto;
    faceDetectEnabled = false;
  }

  /**
   * Does nothing if the state is unchanged; enabling needs SIMPLE face detection and a positive
   * max face count when one is reported. Otherwise it returns without recording the state, so a
   * later call tries again.
   */
  private void setFaceDetect(boolean enabled) {
    if (faceDetectEnabled == enabled) {
      return;
    }
    // set face detect
    int[] faceDetectModes =
        controller.cameraCharacteristics.get(CameraCharacteristics.STATISTICS_INFO_AVAILABLE_FACE_DETECT_MODES);
    Integer maxFaceCount =
        controller.cameraCharacteristics.get(CameraCharacteristics.STATISTICS_INFO_MAX_FACE_COUNT);

    if (enabled) {
      if (!CameraUtils.containsValue(faceDetectModes, CameraMetadata.STATISTICS_FACE_DETECT_MODE_SIMPLE)
          || maxFaceCount != null && maxFaceCount <= 0) {
        return;
      }
      controller.requestBuilder.set(CaptureRequest.STATISTICS_FACE_DETECT_MODE,
          CameraMetadata.STATISTICS_FACE_DETECT_MODE_SIMPLE);
      // use the face priority scene mode only where the camera offers it
      int[] sceneModes = controller.cameraCharacteristics.get(CameraCharacteristics.CONTROL_AVAILABLE_SCENE_MODES);
      // The face-priority scene mode is set only if the camera lists it; disabling clears the
      // scene mode with null.
      if (CameraUtils.containsValue(sceneModes, CameraCharacteristics.CONTROL_SCENE_MODE_FACE_PRIORITY)) {
        controller.requestBuilder.set(CaptureRequest.CONTROL_SCENE_MODE,
            CameraCharacteristics.CONTROL_SCENE_MODE_FACE_PRIORITY);
      }
    } else {
      controller.requestBuilder.set(CaptureRequest.STATISTICS_FACE_DETECT_MODE,
          CameraMetadata.STATISTICS_FACE_DETECT_MODE_OFF);
      controller.requestBuilder.set(CaptureRequest.CONTROL_SCENE_MODE, null);
    }

    controller.startRepeatingRequest();
    faceDetectEnabled = enabled;
  }

  /**
   * Auto maps to continuous AF and Tap to AF_MODE_AUTO. Any other mode leaves -1, which is not a
   * listed mode, so nothing changes. It also returns early when the mode is unsupported or already
   * current.
   */
  private void applyAfMode(AFAEMode mode) {
    Integer currentAfMode = controller.requestBuilder.get(CaptureRequest.CONTROL_AF_MODE);
    int afModeToApply = -1;
    switch (mode) {
      case Auto:
        if (controller instanceof RecordSession) {
          afModeToApply = CameraCharacteristics.CONTROL_AF_MODE_CONTINUOUS_VIDEO;
        } else {
          afModeToApply = CameraCharacteristics.CONTROL_AF_MODE_CONTINUOUS_PICTURE;
        }
        break;
      case Tap:
        afModeToApply = CameraCharacteristics.CONTROL_AF_MODE_AUTO;
        break;
      default:
        break;
    }
    int[] supportedAfModes =
        controller.cameraCharacteristics.get(CameraCharacteristics.CONTROL_AF_AVAILABLE_MODES);
    if (!CameraUtils.containsValue(supportedAfModes, afModeToApply)) {
      return;
    }
    if (currentAfMode != null) {
      if (currentAfMode.intValue() == afModeToApply) {
        return;
      }
    }
    controller.requestBuilder.set(CaptureRequest.CONTROL_AF_MODE, afModeToApply);
    // IDLE makes sure no pending trigger is carried into the repeating request.
    controller.requestBuilder.set(
        CaptureRequest.CONTROL_AF_TRIGGER, CaptureRequest.CONTROL_AF_TRIGGER_IDLE);
    controller.startRepeatingRequest();
  }


  private void resetMeteringRegions() {
    // Weight 0 is the Camera2 no-preference weight, so this one empty region hands AF and AE
    // metering back to the device.
    MeteringRectangle zeroWeightRegion = new MeteringRectangle(0, 0, 0, 0, 0);
    MeteringRectangle[] zeroRegions = {zeroWeightRegion};
    controller.requestBuilder.set(
        CaptureRequest.CONTROL_AF_REGIONS, zeroRegions);
    controller.requestBuilder.set(
        CaptureRequest.CONTROL_AE_REGIONS, zeroRegions);
    controller.startRepeatingRequest();
  }

  private boolean isReady() {
    return controller != null && controller.requestBuilder != null;
  }
}
