/*
 * Drives the front/rear camera switch button. The click handler pauses any shooting, asks the
 * controller for the opposite camera and reports the switch. Each time the camera starts,
 * onCameraStart stores which camera is active and sets the button's selected state to match. The
 * button hides when a segment starts and reappears when its frames are processed. VisibilityEvents
 * override its visibility in between.
 */
package com.dalrario.kwik.record.presenter;

import android.view.View;
import android.widget.ImageView;

import com.dalrario.kwik.RecordPrefs;
import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.mvps.event.Presenter;
import com.dalrario.kwik.record.R;
import com.dalrario.kwik.record.listener.RecordCameraListener;
import com.dalrario.kwik.record.listener.RecordFrameListener;
import com.dalrario.kwik.record.stats.RecordStatsReporter;
import com.dalrario.kwik.record.model.RecordDraft;
import com.dalrario.kwik.record.presenter.context.RecordContext;
import com.dalrario.kwik.record.presenter.event.VisibilityEvent;
import com.dalrario.util.TouchFeedbackUtils;
import com.dalrario.util.ViewUtils;
import com.kwai.camerasdk.models.TrackInfo;

public final class SwitchCameraPresenter extends BasePresenter {
  ImageView switchCameraView;

  @Override
  protected void onViewBound() {
    super.onViewBound();
    switchCameraView = findView(R.id.switch_camera_view);
  }

  @Override
  protected void onModelBound(RecordDraft draft, RecordContext context) {
    super.onModelBound(draft, context);
    recordController.addFrameListener(new RecordFrameListener(this) {
      @Override
      public void onSegmentStart(int mode) {
        super.onSegmentStart(mode);
        ViewUtils.setVisibilityAnimated(switchCameraView, View.INVISIBLE, true);
      }

      @Override
      public void onFrameProcessed(int segmentCount, TrackInfo trackInfo, boolean shouldSave) {
        super.onFrameProcessed(segmentCount, trackInfo, shouldSave);
        ViewUtils.setVisibilityAnimated(switchCameraView, View.VISIBLE, true);
      }
    });
    recordController.addCameraListener(new RecordCameraListener(this) {
      @Override
      public void onCameraStart() {
        // This runs on every camera start, so the stored id (1 front, 0 rear) follows the camera
        // that actually started, not the one that was requested.
        RecordPrefs.setLastCameraId(recordController.isFrontCamera() ? 1 : 0);
        switchCameraView.setSelected(recordController.isFrontCamera());
      }
    });
    eventBus.register(new Presenter<VisibilityEvent>() {
      @Override
      public void onEvent(VisibilityEvent event) {
        ViewUtils.setVisibilityAnimated(switchCameraView, event.visibility, true);
      }
    });
    // The selected state, set in onCameraStart from isFrontCamera, picks between the two
    // drawables.
    switchCameraView.setImageDrawable(DesignDrawables.checkableResourcesOptional(
        R.drawable.ic_shoot_reverse_rear_shadow,
        R.drawable.ic_shoot_reverse_front_shadow,
        true,
        false));
    switchCameraView.setOnClickListener(this::onSwitchCameraClick);
    TouchFeedbackUtils.setScaleFeedback(switchCameraView);
  }

  private void onSwitchCameraClick(View v) {
    // A segment being shot is paused before the camera changes.
    if (recordController.isShooting()) {
      recordController.pause();
    }

    // For example, on the rear camera enableFrontCamera is true and the report value is 1;
    // switching from front to rear reports 2.
    boolean enableFrontCamera = !recordController.isFrontCamera();
    recordController.switchCamera(enableFrontCamera);
    RecordStatsReporter.reportCameraSwitch(!enableFrontCamera ? 2 : 1);
  }
}
