/*
 * Shows the recorded length as a segmented progress bar in units out of 10000. setupProgress
 * restores the segment marks from the draft's segment end times. After that, record-controller
 * callbacks drive the bar: onRecordProgress feeds the animator, onFrameProcessed commits a
 * segment, and onProgressChanged animates a deletion. DeleteStateEvents from the delete button
 * toggle a highlight, and VisibilityEvents show or hide the bar.
 */
package com.dalrario.kwik.record.presenter;

import android.graphics.drawable.GradientDrawable;
import android.util.Log;
import android.view.View;

import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.mvps.event.Presenter;
import com.dalrario.kwik.record.R;
import com.dalrario.kwik.record.listener.RecordFrameListener;
import com.dalrario.kwik.record.model.RecordDraft;
import com.dalrario.kwik.record.presenter.context.RecordContext;
import com.dalrario.kwik.record.presenter.event.DeleteStateEvent;
import com.dalrario.kwik.record.presenter.event.VisibilityEvent;
import com.dalrario.kwik.record.util.ProgressBarAnimator;
import com.dalrario.kwik.record.util.RecordUtils;
import com.dalrario.kwik.record.widget.RecordProgressView;
import com.dalrario.kwik.util.ResourceUtils;
import com.dalrario.util.ViewUtils;
import com.kwai.camerasdk.models.TrackInfo;

public final class ProgressPresenter extends BasePresenter {
  RecordProgressView progressView;
  /**
   * It wraps progressView and is created in onViewBound, so it must exist before onModelBound
   * registers listeners that call it.
   */
  ProgressBarAnimator progressHelper;

  @Override
  protected void onViewBound() {
    super.onViewBound();
    progressView = findView(R.id.progress_view);
    progressHelper = new ProgressBarAnimator(progressView);
  }

  @Override
  protected void onModelBound(RecordDraft draft, RecordContext context) {
    super.onModelBound(draft, context);
    setupProgress();
    recordController.addFrameListener(new RecordFrameListener(this) {
      @Override
      public void onSegmentStart(int mode) {
        // Starting a new segment drops any highlight left by an armed delete button.
        progressView.hideHighlight();
        ViewUtils.setVisibilityAnimated(progressView, View.VISIBLE, true);
      }

      @Override
      public void onFrameProcessed(int segmentCount, TrackInfo trackInfo, boolean shouldSave) {
        progressHelper.commitSegment();
        Log.i("RecordProgressPresenter", "segment end");
      }

      @Override
      public void onProgressChanged(int position) {
        super.onProgressChanged(position);
        // A progress change here is treated as a segment removal, so the bar animates the delete
        // and clears the armed highlight.
        progressHelper.animateDelete();
        progressView.hideHighlight();
      }

      @Override
      public void onRecordProgress(float v) {
        progressHelper.setProgress(v);
        Log.i("RecordProgressPresenter", "progress = " + v);
      }
    });
    eventBus.register(new Presenter<DeleteStateEvent>() {
      @Override
      public void onEvent(DeleteStateEvent event) {
        // States come from DeleteSegmentPresenter; any other state value is ignored.
        switch (event.state) {
          case 1: // delete button armed
            progressView.showHighlight();
            break;
          case 2: // last segment deleted
            progressView.hideHighlight();
            break;
        }
      }
    });
    eventBus.register(new Presenter<VisibilityEvent>() {
      @Override
      public void onEvent(VisibilityEvent event) {
        ViewUtils.setVisibilityAnimated(progressView, event.visibility, true);
      }
    });
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // The local copy is null if onViewBound never ran, and in that case there is nothing to reset.
    ProgressBarAnimator h = this.progressHelper;
    if (h != null) {
      h.reset();
    }
  }

  private void setupProgress() {
    // The bar's full scale is 10000 units.
    progressView.setMax(10000);
    if (!getModel().mVideoProject.getSegments().isEmpty()) {
      int totalDuration = RecordUtils.getRecordDuration(getModel());
      int[] durationArr = getModel().mVideoProject.getEndTimes();
      int[] segments = new int[durationArr.length];
      for (int i = 0; i < durationArr.length; i++) {
        // The float division keeps fractions that integer division would truncate to 0. For
        // example, end times 2000 and 5000 with a total duration of 15000 give marks 1333 and
        // 3333, and the bar resumes at 3333.
        segments[i] = (int) ((float) durationArr[i] / totalDuration * 10000.0F);
      }
      progressView.setSegments(segments);
      progressView.setProgress(segments[segments.length - 1]);
    }
    // The background fades from top to bottom through three colors, ending transparent.
    progressView.setBackground(DesignDrawables.gradientFill(new int[]{
        ResourceUtils.getColor(R.color.color_000000_alpha_12),
        ResourceUtils.getColor(R.color.color_000000_alpha_8),
        ResourceUtils.getColor(R.color.color_transparent)}, 0, GradientDrawable.Orientation.TOP_BOTTOM));
  }
}
