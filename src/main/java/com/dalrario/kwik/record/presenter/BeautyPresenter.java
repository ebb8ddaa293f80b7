/*
 * Drives the beautify toggle on the record screen. Its state is read from RecordPrefs when bound,
 * and each click writes it back. The same state is pushed to the effect controller as deform
 * strength 50 when on and 0 when off. The button hides while a segment records, shows again after
 * a frame is processed, and follows VisibilityEvent from the event bus.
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

public final class BeautyPresenter extends BasePresenter {
  // Views
  ImageView beautyView;

  @Override
  protected void onViewBound() {
    super.onViewBound();
    beautyView = (ImageView) findView(R.id.beauty_view);
  }

  @Override
  protected void onModelBound(RecordDraft draft, RecordContext state) {
    super.onModelBound(draft, state);

    // Hides the button when a segment starts and shows it once a frame has been processed.
    recordController.addFrameListener(new RecordFrameListener(this) {
      @Override
      public void onSegmentStart(int frame) {
        super.onSegmentStart(frame);
        ViewUtils.setVisibilityAnimated(beautyView, View.INVISIBLE, true);
      }

      @Override
      public void onFrameProcessed(int frame, TrackInfo track, boolean success) {
        super.onFrameProcessed(frame, track, success);
        ViewUtils.setVisibilityAnimated(beautyView, View.VISIBLE, true);
      }
    });

    eventBus.register(new Presenter<VisibilityEvent>() {
      @Override
      public void onEvent(VisibilityEvent event) {
        ViewUtils.setVisibilityAnimated(beautyView, event.visibility, true);
      }
    });

    beautyView.setImageDrawable(DesignDrawables.checkableResourcesOptional(
        R.drawable.ic_shoot_beautify_off_shadow, R.drawable.ic_shoot_beautify_on_shadow, false, false));
    // The selected state of the view is the single source of truth; updateBeautyState reads it
    // rather than the prefs.
    beautyView.setSelected(RecordPrefs.isBeautyOpen());
    beautyView.setOnClickListener(this::onBeautyClicked);
    TouchFeedbackUtils.setScaleFeedback(beautyView);
    updateBeautyState();
  }

  private void onBeautyClicked(View view) {
    // Camera params are reported before the toggle, so they reflect the state before the click.
    RecordStatsReporter.reportCameraParams(recordController);
    // The view must be toggled first, because the prefs, the stats value (1 for on, 2 for off) and
    // updateBeautyState all read the new selected state.
    view.setSelected(!view.isSelected());
    RecordPrefs.setBeautyOpen(view.isSelected());
    RecordStatsReporter.reportBeautify(view.isSelected() ? 1 : 2);
    updateBeautyState();
  }

  private void updateBeautyState() {
    if (beautyView.isSelected()) {
      // Both deform amounts are set together: 50 and 50 when beautify is on, 0 and 0 to turn it
      // off.
      recordController.getEffectController().updateDeform(50, 50, null);
    } else {
      recordController.getEffectController().updateDeform(0, 0, null);
    }
  }
}
