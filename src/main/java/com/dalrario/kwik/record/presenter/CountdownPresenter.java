/*
 * Drives the countdown toggle on the record screen. Every bind resets the countdown preference to
 * off, so the button always starts unselected. Clicks flip the button and store the new state in
 * RecordPrefs. The button hides while a segment records and reappears after a processed frame. It
 * also follows VisibilityEvent from the event bus.
 */
package com.dalrario.kwik.record.presenter;

import android.view.View;
import android.widget.ImageView;

import com.dalrario.kwik.RecordPrefs;
import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.mvps.event.Presenter;
import com.dalrario.kwik.record.R;
import com.dalrario.kwik.record.listener.RecordFrameListener;
import com.dalrario.kwik.record.stats.RecordStatsReporter;
import com.dalrario.kwik.record.model.RecordDraft;
import com.dalrario.kwik.record.presenter.context.RecordContext;
import com.dalrario.kwik.record.presenter.event.VisibilityEvent;
import com.dalrario.util.TouchFeedbackUtils;
import com.dalrario.util.ViewUtils;
import com.kwai.camerasdk.models.TrackInfo;

public final class CountdownPresenter extends BasePresenter {
  // Views
  ImageView countdownView;

  @Override
  protected void onViewBound() {
    super.onViewBound();
    countdownView = (ImageView) findView(R.id.countdown_view);
  }

  @Override
  protected void onModelBound(RecordDraft draft, RecordContext state) {
    super.onModelBound(draft, state);

    // Applies the visibility carried by each VisibilityEvent, animated.
    eventBus.register(new Presenter<VisibilityEvent>() {
      @Override
      public void onEvent(VisibilityEvent event) {
        ViewUtils.setVisibilityAnimated(countdownView, event.visibility, true);
      }
    });

    // Hides the button when a segment starts and shows it after a frame has been processed.
    recordController.addFrameListener(new RecordFrameListener(this) {
      @Override
      public void onSegmentStart(int frame) {
        super.onSegmentStart(frame);
        ViewUtils.setVisibilityAnimated(countdownView, View.INVISIBLE, true);
      }

      @Override
      public void onFrameProcessed(int frame, TrackInfo track, boolean success) {
        super.onFrameProcessed(frame, track, success);
        ViewUtils.setVisibilityAnimated(countdownView, View.VISIBLE, true);
      }
    });

    // The reset must come before setSelected below, which reads the preference back and so always
    // sees false.
    RecordPrefs.setCountdownOpen(false);
    countdownView.setImageDrawable(DesignDrawables.checkableResourcesOptional(
        R.drawable.ic_shoot_countdown_off_shadow, R.drawable.ic_shoot_countdown_on_shadow, false, false));
    countdownView.setSelected(RecordPrefs.isCountdownOpen());
    // The handler is static and works only through the clicked view and RecordPrefs; it does not
    // touch the recording controller.
    countdownView.setOnClickListener(CountdownPresenter::onCountdownClicked);
    TouchFeedbackUtils.setScaleFeedback(countdownView);
  }

  private static void onCountdownClicked(View v) {
    // The view is toggled first, so the prefs and the stats value (1 for on, 2 for off) both see
    // the new state.
    v.setSelected(!v.isSelected());
    RecordPrefs.setCountdownOpen(v.isSelected());
    RecordStatsReporter.reportCountdown(v.isSelected() ? 1 : 2);
  }
}
