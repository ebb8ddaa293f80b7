/*
 * Drives the delete-last-segment button with a two-click confirm. The first click selects (arms)
 * the button and posts DeleteStateEvent(1). The second click deletes the last segment through the
 * record controller, disarms the button and posts DeleteStateEvent(2). Record-controller callbacks
 * and VisibilityEvents set the button's enabled, selected and visible state. onViewBound must run
 * before onModelBound, because every listener registered there uses deleteButton.
 */
package com.dalrario.kwik.record.presenter;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageButton;

import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.mvps.event.Presenter;
import com.dalrario.kwik.record.R;
import com.dalrario.kwik.record.listener.RecordFrameListener;
import com.dalrario.kwik.record.stats.RecordStatsReporter;
import com.dalrario.kwik.record.model.RecordDraft;
import com.dalrario.kwik.record.presenter.context.RecordContext;
import com.dalrario.kwik.record.presenter.event.DeleteStateEvent;
import com.dalrario.kwik.record.presenter.event.VisibilityEvent;
import com.dalrario.kwik.util.ResourceUtils;
import com.dalrario.util.CollectionUtils;
import com.dalrario.util.TouchFeedbackUtils;
import com.dalrario.util.ViewUtils;
import com.kwai.camerasdk.models.TrackInfo;

public final class DeleteSegmentPresenter extends BasePresenter {
  /**
   * Its selected state is the armed flag that onDeleteClick checks, and it also picks the tinted
   * icon.
   */
  ImageButton deleteButton;

  @Override
  protected void onViewBound() {
    super.onViewBound();
    deleteButton = findView(R.id.delete_segment_view);
  }

  @Override
  protected void onModelBound(RecordDraft draft, RecordContext context) {
    super.onModelBound(draft, context);
    recordController.addFrameListener(new RecordFrameListener(this) {
      @Override
      public void onSegmentStart(int mode) {
        // Disarming when a segment starts means a click made before recording cannot delete a
        // segment on the next click.
        deleteButton.setEnabled(false);
        deleteButton.setSelected(false);
        ViewUtils.setVisibilityAnimated(deleteButton, View.INVISIBLE, true);
      }

      @Override
      public void onFrameProcessed(int segmentCount, TrackInfo trackInfo, boolean shouldSave) {
        deleteButton.setEnabled(true);
        ViewUtils.setVisibilityAnimated(deleteButton, View.VISIBLE, true);
      }

      @Override
      public void onRecordEnd() {
        deleteButton.setSelected(false);
        ViewUtils.setVisibilityAnimated(deleteButton, View.INVISIBLE, true);
      }
    });
    eventBus.register(new Presenter<VisibilityEvent>() {
      @Override
      public void onEvent(VisibilityEvent event) {
        // While there are no segments, VisibilityEvents are ignored, so a broadcast VISIBLE never
        // shows a button with nothing to delete.
        if (CollectionUtils.isEmpty(getModel().mVideoProject.getSegments())) {
          return;
        }
        ViewUtils.setVisibilityAnimated(deleteButton, event.visibility, true);
      }
    });
    // The initial state comes from the bound draft: for example, a restored draft with two
    // segments starts with the button enabled and visible.
    if (!getModel().mVideoProject.getSegments().isEmpty()) {
      deleteButton.setEnabled(true);
      deleteButton.setVisibility(View.VISIBLE);
    } else {
      deleteButton.setEnabled(false);
      deleteButton.setVisibility(View.INVISIBLE);
    }
    Drawable drawableNormal = ResourceUtils.getDrawable(R.drawable.ic_shoot_delete);
    Drawable drawableSelected = DesignDrawables.tintedResource(R.drawable.ic_shoot_delete, R.color.color_e52556);
    // Unselected shows the plain icon and selected shows the tinted one, so the armed state is
    // visible to the user.
    deleteButton.setImageDrawable(DesignDrawables.checkableStateOptional(drawableNormal, drawableSelected, false, false));
    deleteButton.setOnClickListener(view -> onDeleteClick(view));
    TouchFeedbackUtils.setScaleFeedback(deleteButton);
  }

  private void onDeleteClick(View view) {
    if (deleteButton.isSelected()) {
      recordController.deleteLastSegment();
      deleteButton.setSelected(false);
      // State 2 tells subscribers such as ProgressPresenter to drop the highlight that state 1
      // turned on.
      eventBus.post(new DeleteStateEvent(2));
      RecordStatsReporter.reportDelete();
    } else {
      // First click only arms the button, the second one deletes
      deleteButton.setSelected(true);
      eventBus.post(new DeleteStateEvent(1));
    }
  }
}
