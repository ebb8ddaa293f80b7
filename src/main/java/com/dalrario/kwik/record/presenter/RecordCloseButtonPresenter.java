/*
 * Runs the close button and back handling on the record screen. If segments have been recorded,
 * back shows an exit confirmation instead of leaving. Confirming sets exiting, so the next back
 * press is let through while the record directory is cleared on an IO thread. The button also
 * hides during recording and follows VisibilityEvent.
 */
package com.dalrario.kwik.record.presenter;

import android.view.View;
import android.widget.ImageView;

import com.dalrario.kwik.AppDirectories;
import com.dalrario.kwik.design.actionbar.ActionBarStyler;
import com.dalrario.kwik.design.dialog.DesignAlertDialog;
import com.dalrario.kwik.mvps.event.Presenter;
import com.dalrario.kwik.record.R;
import com.dalrario.kwik.record.listener.RecordFrameListener;
import com.dalrario.kwik.record.stats.RecordStatsReporter;
import com.dalrario.kwik.record.model.RecordDraft;
import com.dalrario.kwik.record.presenter.context.RecordContext;
import com.dalrario.kwik.record.presenter.event.VisibilityEvent;
import com.dalrario.util.DialogUtils;
import com.dalrario.util.ThreadPools;
import com.dalrario.util.TouchFeedbackUtils;
import com.dalrario.util.ViewUtils;
import com.dalrario.util.file.FileUtils2;
import com.kwai.camerasdk.models.TrackInfo;

public final class RecordCloseButtonPresenter extends BasePresenter {
  // Views
  ImageView closeView;

  /**
   * Once set, back presses are no longer intercepted. It is never reset.
   */
  boolean exiting;

  @Override
  protected void onViewBound() {
    super.onViewBound();
    closeView = (ImageView) findView(R.id.close_view);
  }

  @Override
  protected void onModelBound(RecordDraft draft, RecordContext state) {
    super.onModelBound(draft, state);

    recordController.addFrameListener(new RecordFrameListener(this) {
      @Override
      public void onSegmentStart(int frame) {
        super.onSegmentStart(frame);
        ViewUtils.setVisibilityAnimated(closeView, View.INVISIBLE, true);
      }

      @Override
      public void onFrameProcessed(int frame, TrackInfo track, boolean success) {
        super.onFrameProcessed(frame, track, success);
        ViewUtils.setVisibilityAnimated(closeView, View.VISIBLE, true);
      }
    });

    // Applies the visibility from each VisibilityEvent, animated.
    eventBus.register(new Presenter<VisibilityEvent>() {
      @Override
      public void onEvent(VisibilityEvent event) {
        ViewUtils.setVisibilityAnimated(closeView, event.visibility, true);
      }
    });

    activity.addBackPressListener(this::handleBackPressed);
    ActionBarStyler.setIconDrawable(2, closeView, R.drawable.ic_titlebar_close_shadow);
    closeView.setOnClickListener(this::onCloseClicked);
    TouchFeedbackUtils.setScaleFeedback(closeView);
  }

  private boolean handleBackPressed() {
    // Returning false lets the default back handling close the screen, which is what the confirmed
    // exit relies on.
    if (exiting) {
      return false;
    }
    // Nothing has been recorded yet, so back leaves at once with no prompt.
    if (recordController.hasRecordedSegments()) {
      showExitDialog();
      return true;
    }
    return false;
  }

  private void onCloseClicked(View v) {
    // The close button goes through the same back path, so it also gets the confirmation when
    // segments exist.
    activity.onBackPressed();
    RecordStatsReporter.reportClose();
  }

  void showExitDialog() {
    DesignAlertDialog.Builder builder = new DesignAlertDialog.Builder()
        .setNegativeColorRes(R.color.color_177fe2)
        .setPositiveColorRes(R.color.color_e52556)
        .setTitle(R.string.record_exit_prompt)
        .setNegativeButton(R.string.cancel, null)
        .setPositiveButton(R.string.exit, this::onExitConfirmed);
    DialogUtils.showFragment(activity, builder.build());
  }

  private void onExitConfirmed(DesignAlertDialog dialog) {
    // The flag must be set before finishRecording calls onBackPressed; otherwise handleBackPressed
    // would show the dialog again.
    exiting = true;
    finishRecording();
  }

  void finishRecording() {
    if (activity.isFinishing()) {
      return;
    }
    // Clearing the directory is submitted to the IO pool and is not awaited before the screen
    // closes.
    ThreadPools.ioExecutor.submit(RecordCloseButtonPresenter::checkStorage);
    activity.onBackPressed();
  }

  private static Boolean checkStorage() {
    // Deletes the contents of the record directory, including recorded clip files. It returns a
    // value so the method reference fits Callable.
    FileUtils2.clearDirectory(AppDirectories.getRecordDir());
    return Boolean.TRUE;
  }
}
