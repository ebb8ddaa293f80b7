/*
 * Lets the user trim the first track asset of the project in a dialog and writes the result back.
 * openTrimDialog stashes the current clip result, clears it from the model and the asset,
 * refreshes the project and seeks so the same frame stays on screen, then opens a ClipTrimDialog
 * on the full video. A Ref flag shared by the dialog callbacks decides the outcome: a confirmed
 * result is applied, and a dismissal without confirmation reapplies the stashed one, which may be
 * null. applyClipResult converts the result to a time range, refreshes, seeks back into clip time
 * and makes the panels visible again.
 */
package com.dalrario.kwik.edit.video.panel;

import android.view.View;
import android.widget.TextView;

import com.dalrario.kwik.app.fragment.BaseFragment2;
import com.dalrario.kwik.edit.R;
import com.dalrario.kwik.edit.video.analytics.EditAnalytics;
import com.dalrario.kwik.edit.video.context2.EditContext;
import com.dalrario.kwik.edit.video.event.ClipClearedEvent;
import com.dalrario.kwik.edit.video.event.DurationEvent;
import com.dalrario.kwik.edit.video.event.VisibilityEvent;
import com.dalrario.kwik.edit.video.model.EditState;
import com.dalrario.kwik.edit.video.project.TextIconUtils;
import com.dalrario.kwik.edit.video.trim.ClipTrimDialog;
import com.dalrario.kwik.media.edit.MediaEditor;
import com.dalrario.kwik.module.impl.edit.VideoClipResult;
import com.dalrario.kwik.mvps.event.Presenter;
import com.dalrario.util.DensityUtils;
import com.dalrario.util.DoubleTimeUnit;
import com.dalrario.util.Ref;
import com.dalrario.util.ScreenUtils;
import com.dalrario.util.TouchFeedbackUtils;
import com.dalrario.util.ViewUtils;
import com.kwai.video.editorsdk2.model.nano.EditorSdk2;

public final class TrimPresenter extends EditPresenter {
  /**
   * Button size and panel width in pixels, used to place the preview when the dialog is shown.
   */
  private static final int buttonSize = DensityUtils.dpToPx(48.0f);
  private static final int panelWidth = DensityUtils.dpToPx(140.0f);
  TextView trimView;

  @Override
  protected final void onViewBound() {
    super.onViewBound();
    this.trimView = (TextView) findView(R.id.trim_view);
  }

  @Override
  protected final void onModelBound(EditState editState, EditContext editContext) {
    super.onModelBound(editState, editContext);
    // Trim is hidden for projects without video clips and for camera or re-edit sources, and no
    // handlers are registered then.
    if (!hasVideoClips() || isCameraSource() || isReeditSource()) {
      this.trimView.setVisibility(View.GONE);
      return;
    }
    this.eventBus.register(new Presenter<DurationEvent>() {
      @Override
      public final void onEvent(DurationEvent durationEvent) {
        // Shows or hides the trim button, animated, as duration events arrive.
        ViewUtils.setVisibilityAnimated(TrimPresenter.this.trimView, durationEvent.visibility, true);
      }
    });
    TextIconUtils.applyTopIcon(this.trimView, R.drawable.ic_edit_cutting_time_shadow);
    this.trimView.setOnClickListener(view -> onTrimClick(view));
    TouchFeedbackUtils.setAlphaFeedback(this.trimView);
  }

  private void onTrimClick(View view) {
    openTrimDialog();
  }

  final void openTrimDialog() {
    EditAnalytics.logClickVideoTrim();
    EditState editState = getModel();
    MediaEditor mediaEditor = getContext2().mediaEditor;
    EditorSdk2.VideoEditorProject videoEditorProject = editState.mEditorSdkProject;
    // The result in effect before opening; the dismiss listener reapplies it when nothing was
    // confirmed.
    VideoClipResult videoClipResult = getModel().mClipResult;
    getModel().mClipResult = null;
    // Only the first track asset is clipped, here and in applyClipResult.
    videoEditorProject.trackAssets[0].clippedRange = null;
    // Read before updateProject so the seek below can map the position from clip time to
    // full-video time.
    double currentTime = mediaEditor.getPlayer().getCurrentTime();
    mediaEditor.updateProject();
    // Tells listeners such as the sticker panel that the clip result changed.
    getContext2().eventBus.post(new ClipClearedEvent());
    // Keep showing the same frame now that the whole video is played again
    if (videoClipResult != null) {
      // Example: clip start 2000 ms and player at 3.0 s gives a seek to 3.0 + 2.0 = 5.0 s in the
      // full video.
      this.editor.seekTo(currentTime + DoubleTimeUnit.MILLISECONDS.toSeconds(videoClipResult.mClipStartTime));
    } else {
      this.editor.seekTo(currentTime);
    }
    // Set to true by the confirm callback so the dismiss callback does not overwrite the confirmed
    // result with the old one.
    Ref ref = new Ref();
    ref.value = Boolean.valueOf(false);
    ClipTrimDialog dialog = new ClipTrimDialog.Builder().setProject(editState.mEditorSdkProject).setClipResult(videoClipResult).setMediaEditor(mediaEditor).setResultCallback(result -> onTrimConfirmed(ref, result)).build();
    // Registered as the show listener: moves the preview and hides the panels while trimming.
    dialog.addShowListener(fragment -> onTrimDialogDismissed(fragment));
    dialog.addDismissListener(fragment -> onTrimDialogClosed(ref, videoClipResult, fragment));
    dialog.showInActivity(getContext2().activity);
  }

  private void onTrimConfirmed(Ref ref, VideoClipResult videoClipResult) {
    ref.value = Boolean.valueOf(true);
    applyClipResult(videoClipResult);
  }

  private void onTrimDialogDismissed(BaseFragment2 baseFragment2) {
    resetTrimPanel();
  }

  // Restores the previous clip when the dialog closes without a confirmed result.
  private void onTrimDialogClosed(Ref ref, VideoClipResult videoClipResult, BaseFragment2 baseFragment2) {
    if (!((Boolean) ref.value).booleanValue()) {
      applyClipResult(videoClipResult);
    }
  }

  /**
   * A null result removes the clipped range, so the whole video plays; otherwise start and
   * duration are converted from milliseconds to seconds.
   */
  final void applyClipResult(VideoClipResult videoClipResult) {
    getModel().mClipResult = videoClipResult;
    MediaEditor mediaEditor = getContext2().mediaEditor;
    EditorSdk2.VideoEditorProject videoEditorProject = getModel().mEditorSdkProject;
    EditorSdk2.TimeRange timeRange = null;
    if (videoClipResult != null) {
      timeRange = new EditorSdk2.TimeRange();
      timeRange.start = DoubleTimeUnit.MILLISECONDS.toSeconds(videoClipResult.mClipStartTime);
      timeRange.duration = DoubleTimeUnit.MILLISECONDS.toSeconds(videoClipResult.getDuration());
    }
    videoEditorProject.trackAssets[0].clippedRange = timeRange;
    double currentTime = mediaEditor.getPlayer().getCurrentTime();
    mediaEditor.updateProject();
    getContext2().eventBus.post(new ClipClearedEvent());
    if (timeRange != null) {
      // Maps the full-video position back into clip time, e.g. 5.0 s with a 2.0 s start seeks to
      // 3.0 s.
      this.editor.seekTo(currentTime - timeRange.start);
    } else {
      this.editor.seekTo(currentTime);
    }
    sendPlayState(300);
    // Reverses the VisibilityEvent(INVISIBLE) posted by resetTrimPanel when the dialog was shown.
    getContext2().eventBus.post(new VisibilityEvent(View.VISIBLE));
  }

  final void resetTrimPanel() {
    // Example at density 3: screen height 2400 minus 144 and 420 gives 1836, and the shift is
    // (-144 - 420) / 2 = -282, with a 300 duration.
    postPreviewEvents((ScreenUtils.getScreenHeight() - buttonSize) - panelWidth, ((-buttonSize) - panelWidth) / 2, 300);
    getContext2().eventBus.post(new VisibilityEvent(View.INVISIBLE));
  }
}
