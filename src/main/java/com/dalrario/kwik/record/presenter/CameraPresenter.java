/*
 * Opens the camera and runs its lifecycle for the record screen. When bound, it opens the camera
 * if the controller asks for it, restores segments from a valid draft, then resumes preview. Frame
 * and record callbacks copy the controller's current segments into the draft's VideoProject, so
 * the draft always mirrors what is recorded. Fragment resume, pause and view destruction map to
 * resume, pause and dispose on the controller. Camera start time, QoS strings and camera errors
 * are reported along the way.
 */
package com.dalrario.kwik.record.presenter;

import android.Manifest;
import android.os.SystemClock;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.dalrario.kwik.camerasdk.PreviewConfig;
import com.dalrario.kwik.log.LegacyLog;
import com.dalrario.kwik.log.LogParams;
import com.dalrario.kwik.model.EncodeConfig;
import com.dalrario.kwik.publish.encode.PublishConfigs;
import com.dalrario.kwik.record.R;
import com.dalrario.kwik.record.listener.RecordCameraListener;
import com.dalrario.kwik.record.listener.RecordFrameListener;
import com.dalrario.kwik.record.stats.RecordStatsReporter;
import com.dalrario.kwik.record.model.RecordDraft;
import com.dalrario.kwik.record.presenter.context.RecordContext;
import com.dalrario.kwik.record.util.RecordUtils;
import com.dalrario.kwik.record.widget.RecordCameraView;
import com.dalrario.kwik.util.PermissionChecker;
import com.dalrario.kwik.util.ToastUtil;
import com.dalrario.util.ScreenUtils;
import com.kwai.camerasdk.models.ErrorCode;
import com.kwai.camerasdk.models.TrackInfo;
import com.kwai.kanas.Kanas;
import com.kwai.kanas.event.KanasEvent;

public final class CameraPresenter extends BasePresenter {
  /**
   * Set when bound and again on every fragment resume; it is the base for the camera start
   * latency.
   */
  private long startTime;
  // Views
  private RecordCameraView previewView;
  /**
   * Ensures the start latency is reported at most once for this presenter, even after later
   * resumes.
   */
  private boolean firstFrame = true;

  @Override
  protected void onViewBound() {
    super.onViewBound();
    previewView = (RecordCameraView) findView(R.id.preview);
  }

  @Override
  protected void onModelBound(RecordDraft draft, RecordContext state) {
    super.onModelBound(draft, state);
    startTime = SystemClock.elapsedRealtime();
    if (recordController.shouldOpenCamera()) {
      recordController.openCamera(previewView.getSurfaceView(), createCameraConfig());
      // Retrieve the saved record state
      if (draft.mVideoProject.isValid()) {
        // Restoring needs mPassThroughParams to be non-null, because its session id is read here.
        recordController.restoreSegments(draft.mPassThroughParams.mSessionId,
            draft.mVideoProject.getSegments());
      }
    }
    // Start preview when initialize record
    recordController.resumePreview();

    recordController.addCameraListener(new RecordCameraListener(this) {
      @Override
      public void onCameraError(ErrorCode errorCode, Throwable e) {
        CameraPresenter.this.onCameraError(errorCode, e);
      }

      @Override
      public void onCameraStart() {
        if (firstFrame && startTime > 0L) {
          // Despite its name, this holds the current time; the cost reported is its difference
          // from startTime. It is skipped if the clock hasn't advanced.
          long cost = SystemClock.elapsedRealtime();
          if (cost > startTime) {
            RecordStatsReporter.reportEncodeResult(6, "", cost - startTime);
          }
          firstFrame = false;
        }
      }
    });

    recordController.addFrameListener(new RecordFrameListener(this) {
      @Override
      public void onFrameProcessed(int frame, TrackInfo track, boolean success) {
        super.onFrameProcessed(frame, track, success);
        // The segment list is copied after each processed frame, each progress change and the end
        // of each recording, so a draft saved at any point holds the latest clips.
        getModel().mVideoProject.setSegments(recordController.getSegments());
      }

      @Override
      public void onProgressChanged(int frame) {
        super.onProgressChanged(frame);
        getModel().mVideoProject.setSegments(recordController.getSegments());
      }

      @Override
      public void onRecordEnd() {
        super.onRecordEnd();
        getModel().mVideoProject.setSegments(recordController.getSegments());
      }
    });

    recordController.setQosListener(qos -> reportQos(qos));

    // Listen to the fragment lifecycle, releases the resources.
    registerFragmentCallback(new FragmentManager.FragmentLifecycleCallbacks() {
      @Override
      public void onFragmentResumed(FragmentManager fm, Fragment f) {
        super.onFragmentResumed(fm, f);
        recordController.resume();
        // The base time is reset on resume, but firstFrame is already false by then, so no second
        // latency report follows.
        CameraPresenter.this.startTime = SystemClock.elapsedRealtime();
      }

      @Override
      public void onFragmentPaused(FragmentManager fm, Fragment f) {
        super.onFragmentPaused(fm, f);
        recordController.pause();
      }

      @Override
      public void onFragmentViewDestroyed(FragmentManager fm, Fragment f) {
        super.onFragmentViewDestroyed(fm, f);
        // The controller is disposed with the fragment's view, not when it pauses.
        recordController.dispose();
      }
    });
  }

  private void reportQos(String qos) {
    // Drops QoS reports once the activity is finishing.
    if (activity.isFinishing()) {
      return;
    }

    String sessionId = getModel().mPassThroughParams.mSessionId;
    KanasEvent event = KanasEvent.builder().type("VP_RECORD")
        .params(LogParams.newBuilder().put("qos", qos).toString())
        .sessionId(sessionId)
        .build();
    Kanas.get().addEvent(event);
  }

  void onCameraError(ErrorCode errorCode, Throwable e) {
    // Gives 1 for the front camera, 0 for the back, and 1 when there is no controller. A null
    // errorCode is logged as 0.
    int openCamera = recordController != null ? recordController.isFrontCamera() ? 1 : 0 : 1;
    LegacyLog.logError("openCamera=" + openCamera + "&errorCode" + (errorCode == null ? 0 : errorCode.getNumber()), e);
    // The toast is shown only when both camera and audio permissions are granted.
    if (hasCameraPermissions()) {
      ToastUtil.error(R.string.camera_open_failure);
    }
  }

  private boolean hasCameraPermissions() {
    return PermissionChecker.isPermissionGranted(activity, Manifest.permission.CAMERA) &&
        PermissionChecker.isPermissionGranted(activity, Manifest.permission.RECORD_AUDIO);
  }

  private PreviewConfig createCameraConfig() {
    EncodeConfig videoConfig = PublishConfigs.getEncodeConfig();
    // Derives the preview from the encode width and the screen aspect ratio. For example, with a
    // 1000×2000 display and an encode width of 720, the ratio is 0.5, the preview is 720×1440, and
    // the maximum preview size is about 2016, which is 1.4 times the longer side.
    float ratio = (float) ScreenUtils.getDisplayWidth() / ScreenUtils.getDisplayHeight(activity);
    int maxSize = videoConfig.mWidth;
    PreviewConfig config = new PreviewConfig();
    config.sessionId = getModel().mPassThroughParams.mSessionId;
    config.previewWidth = maxSize;
    config.previewHeight = (int) (maxSize / ratio);
    config.maxPreviewSize = (int) (Math.max(config.previewWidth, config.previewHeight) * 1.4f);
    return config;
  }
}
