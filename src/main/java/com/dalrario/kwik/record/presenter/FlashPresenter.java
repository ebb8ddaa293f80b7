/*
 * Runs the torch toggle on the record screen: a click flips the camera between torch and off and
 * mirrors that in the button's selected state. The button is rechecked and deselected each time
 * the camera starts, and the torch is switched off when a fragment pauses. Visibility follows
 * segment starts, processed frames and VisibilityEvents, all animated.
 */
package com.dalrario.kwik.record.presenter;

import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.mvps.event.Presenter;
import com.dalrario.kwik.record.R;
import com.dalrario.kwik.record.listener.RecordCameraListener;
import com.dalrario.kwik.record.listener.RecordFrameListener;
import com.dalrario.kwik.record.stats.RecordStatsReporter;
import com.dalrario.kwik.record.model.RecordDraft;
import com.dalrario.kwik.record.presenter.context.RecordContext;
import com.dalrario.kwik.record.presenter.RecordCloseButtonPresenter;
import com.dalrario.kwik.record.presenter.event.VisibilityEvent;
import com.dalrario.util.TouchFeedbackUtils;
import com.dalrario.util.ViewUtils;
import com.kwai.camerasdk.models.TrackInfo;
import com.kwai.camerasdk.videoCapture.cameras.FlashController;

public final class FlashPresenter extends BasePresenter {
  ImageView flashButton;
  
  @Override
  protected void onViewBound() {
    super.onViewBound();
    this.flashButton = (ImageView)findView(R.id.flash_view);
  }
  
  @Override
  protected void onModelBound(RecordDraft draft, RecordContext state) {
    super.onModelBound(draft, state);
    this.flashButton.setImageDrawable(DesignDrawables.checkableResourcesOptional(R.drawable.ic_shoot_flashlight_off_shadow, R.drawable.ic_shoot_flashlight_on_shadow, true, false));
    this.flashButton.setOnClickListener(view -> onFlashClick(view));
    TouchFeedbackUtils.setScaleFeedback(this.flashButton);
    registerFragmentCallback(new FragmentManager.FragmentLifecycleCallbacks() {
          // Switch the torch off when the fragment is paused
          @Override
          public void onFragmentPaused(FragmentManager fragmentManager, Fragment fragment) {
            super.onFragmentPaused(fragmentManager, fragment);
            boolean torchOn = FlashPresenter.this.recordController.getFlashMode() == FlashController.FlashMode.FLASH_MODE_TORCH;
            // Both checks are needed: without flash support the mode is left untouched, and the
            // button is deselected only when the torch was actually turned off.
            if (FlashPresenter.this.recordController.isFlashAvailable(FlashPresenter.this.activity) && torchOn) {
              FlashPresenter.this.recordController.setFlashMode(FlashController.FlashMode.FLASH_MODE_OFF);
              FlashPresenter.this.flashButton.setSelected(false);
            } 
          }
        });
    this.recordController.addCameraListener(new RecordCameraListener(this) {
          @Override
          public void onCameraStart() {
            // Availability is rechecked on each camera start and the button deselected, so a
            // camera without flash leaves the button disabled.
            FlashPresenter.this.flashButton.setEnabled(FlashPresenter.this.recordController.isFlashAvailable(FlashPresenter.this.activity));
            FlashPresenter.this.flashButton.setSelected(false);
          }
        });
    this.recordController.addFrameListener(new RecordFrameListener(this) {
          @Override
          public void onFrameProcessed(int frame, TrackInfo trackInfo, boolean finished) {
            super.onFrameProcessed(frame, trackInfo, finished);
            // Each processed frame shows the button again after a segment start hid it.
            ViewUtils.setVisibilityAnimated(FlashPresenter.this.flashButton, View.VISIBLE, true);
          }
          
          @Override
          public void onSegmentStart(int segment) {
            super.onSegmentStart(segment);
            // INVISIBLE keeps the button's space in the layout while a segment
            // records.
            ViewUtils.setVisibilityAnimated(FlashPresenter.this.flashButton, View.INVISIBLE, true);
          }
        });
    this.eventBus.register(new Presenter<VisibilityEvent>() {
          @Override
          public void onEvent(VisibilityEvent event) {
            // Any visibility in the event, GONE included, is applied unchanged.
            ViewUtils.setVisibilityAnimated(FlashPresenter.this.flashButton, event.visibility, true);
          }
        });
  }
  
  private void onFlashClick(View view) {
    // torchOn is the state after the click, not before: from OFF it is true, so the torch turns
    // on, the button is selected and 1 is reported; from TORCH it is false, so the flash goes off,
    // the button is cleared and 2 is reported.
    boolean torchOn = this.recordController.getFlashMode() != FlashController.FlashMode.FLASH_MODE_TORCH;
    this.recordController.setFlashMode(torchOn ? FlashController.FlashMode.FLASH_MODE_TORCH : FlashController.FlashMode.FLASH_MODE_OFF);
    view.setSelected(torchOn);
    RecordStatsReporter.reportFlashlight(!torchOn ? 2 : 1);
  }
}
