/*
 * Lets the user crop the project's video in a dialog and writes the chosen crop back into the
 * editor project. openCropDialog records the computed output size, moves each track asset's
 * transform into savedTransforms and clears crop settings so the player shows the full frame, then
 * opens a CropDialog sized to fit the screen. A Ref flag shared by the dialog callbacks picks the
 * outcome: a confirmed rect is applied at once, and a dismissal without confirmation reapplies the
 * crop the model held before opening. applyCropRect builds the crop transform and output size,
 * then applyOutputSize and restoreAssetTransforms finish the project before it is refreshed.
 */
package com.dalrario.kwik.edit.video.panel;

import android.graphics.RectF;
import android.view.View;
import android.widget.TextView;

import com.dalrario.kwik.app.fragment.BaseFragment2;
import com.dalrario.kwik.app.activity.log.ErrorReporter;
import com.dalrario.kwik.edit.R;
import com.dalrario.kwik.edit.video.analytics.EditAnalytics;
import com.dalrario.kwik.edit.video.crop.CropDialog;
import com.dalrario.kwik.edit.video.context2.EditContext;
import com.dalrario.kwik.edit.video.event.RefreshEvent;
import com.dalrario.kwik.edit.video.model.EditState;
import com.dalrario.kwik.media.edit.EditorProjectUtils;
import com.dalrario.util.DensityUtils;
import com.dalrario.util.Ref;
import com.dalrario.util.ScreenUtils;
import com.kwai.video.editorsdk2.EditorSdk2Utils;
import com.kwai.video.editorsdk2.model.nano.EditorSdk2;

import java.util.ArrayList;
import java.util.List;

public final class CropPresenter extends EditPresenter {
  /**
   * Margin in pixels kept around the crop preview on each side.
   */
  private static final int padding = DensityUtils.dpToPx(20.0f);
  /**
   * Height reserved for the dialog toolbar; subtracted from the usable height, and half of it,
   * negated, is passed as the shift when the dialog is shown.
   */
  private static final int toolbarHeight = DensityUtils.dpToPx(120.0f);
  TextView cropView;
  private int computedHeight;
  private int computedWidth;
  /**
   * Kept in track order so restoreAssetTransforms can put each transform back on the asset at the
   * same index; filled on open and emptied on every apply.
   */
  private final List<EditorSdk2.AssetTransform> savedTransforms = new ArrayList<>();

  @Override
  protected final void onViewBound() {
    super.onViewBound();
    this.cropView = (TextView) findView(R.id.crop_view);
  }

  @Override
  protected final void onModelBound(EditState editState, EditContext editContext) {
    super.onModelBound(editState, editContext);
    // Crop is only wired up for projects with video clips that come from neither the camera nor a
    // re-edit; otherwise the view gets no click listener.
    if (!hasVideoClips() || isCameraSource() || isReeditSource()) {
      return;
    }
    this.cropView.setOnClickListener(view -> onCropClick(view));
  }

  private void onCropClick(View view) {
    openCropDialog();
  }

  final void openCropDialog() {
    // The crop in effect before opening; the dismiss listener reapplies it when nothing was
    // confirmed.
    RectF rectF = getModel().mVideoCropInfo;
    EditorSdk2.VideoEditorProject videoEditorProject = getModel().mEditorSdkProject;
    // Captured before the project is reset below, so applyOutputSize can restore this size when a
    // background ratio is set.
    this.computedWidth = EditorSdk2Utils.getComputedWidth(videoEditorProject);
    this.computedHeight = EditorSdk2Utils.getComputedHeight(videoEditorProject);
    // Show the uncropped video while the crop dialog is open
    for (EditorSdk2.TrackAsset trackAsset : videoEditorProject.trackAssets) {
      this.savedTransforms.add(trackAsset.assetTransform);
      trackAsset.cropOptions = null;
      trackAsset.positioningMethod = 0;
      trackAsset.assetTransform = null;
    }
    // Output size stays zero until applyOutputSize sets it from a crop size or from the captured
    // computed size.
    videoEditorProject.projectOutputWidth = 0;
    videoEditorProject.projectOutputHeight = 0;
    getContext2().mediaEditor.updateProject();
    getContext2().eventBus.post(new RefreshEvent());
    int originWidth = getModel().mOriginProjectWidth;
    int originHeight = getModel().mOriginProjectHeight;
    float maxWidth = ScreenUtils.getScreenWidth() - padding * 2;
    float maxHeight = ScreenUtils.getContentHeight(getContext2().activity) - toolbarHeight - padding * 2;
    // Fits the source frame into the free area, e.g. screen 1080 wide with 60 px padding gives
    // maxWidth 960; for a 1920x1080 source and maxHeight 1520, min(0.5, 1.41) = 0.5, so the
    // preview is 960x540.
    float min = Math.min(maxWidth / originWidth, maxHeight / originHeight);
    int previewWidth = (int) (((float) originWidth) * min);
    int previewHeight = (int) (((float) originHeight) * min);
    // Set to true by the confirm callback; the dismiss callback checks it so a confirmed crop is
    // not overwritten by the old one.
    Ref ref = new Ref();
    ref.value = Boolean.valueOf(false);
    // The ratio is source pixels per preview pixel, e.g. 1920 / 960 = 2.0.
    CropDialog dialog = new CropDialog.Builder().setPlayer(getContext2().mediaEditor).setProject(getModel()).setCropMode(previewWidth).setCropStyle(previewHeight).setRatio(((float) originWidth) / ((float) previewWidth)).setCallback(cropRect -> onCropConfirmed(ref, cropRect)).build();
    // Registered as the show listener: passes the preview height, minus half the toolbar height
    // and a 300 duration to postPreviewEvents.
    dialog.addShowListener(fragment -> onCropDialogDismissed(previewHeight, fragment));
    dialog.addDismissListener(fragment -> onCropDialogClosed(ref, rectF, fragment));
    dialog.showInActivity(getContext2().activity);
    EditAnalytics.logClickCrop();
  }

  private void onCropConfirmed(Ref ref, RectF rectF) {
    ref.value = Boolean.valueOf(true);
    applyCropRect(rectF);
  }

  private void onCropDialogDismissed(int previewHeight, BaseFragment2 baseFragment2) {
    postPreviewEvents(previewHeight, (-toolbarHeight) / 2, 300);
  }

  // Restores the previous crop when the dialog closes without a confirmed result.
  private void onCropDialogClosed(Ref ref, RectF rectF, BaseFragment2 baseFragment2) {
    if (!((Boolean) ref.value).booleanValue()) {
      applyCropRect(rectF);
    }
  }

  /**
   * Reads the rect as fractions of the source frame and gives every track asset the same crop; a
   * null rect writes no crop options and leaves both output sizes at 0, so only the output size,
   * transform restore, refresh and resume steps run.
   */
  final void applyCropRect(RectF rectF) {
    int outputWidth = 0;
    int outputHeight = 0;
    if (rectF != null) {
      getModel().mVideoCropInfo = rectF;
      try {
        int originWidth = getModel().mOriginProjectWidth;
        int originHeight = getModel().mOriginProjectHeight;
        EditorSdk2.VideoEditorProject videoEditorProject = getModel().mEditorSdkProject;
        float width = rectF.width() * originWidth;
        float height = rectF.height() * originHeight;
        // Offset of the crop centre from the frame centre, scaled to the cropped size; e.g. left
        // 0, right 0.5 on a 1920 source gives width 960 and (1 - 0.5) * 1920 / 960 / 2 + 0.5 =
        // 1.0, while a centred crop gives 0.5.
        float positionX = (1.0f - rectF.right - rectF.left) * originWidth / width / 2.0f + 0.5f;
        float positionY = (1.0f - rectF.bottom - rectF.top) * originHeight / height / 2.0f + 0.5f;
        // Scale on the tighter axis; a 960x1080 crop of 1920x1080 gives min(2, 1) = 1, so the
        // output is 960x1080.
        float min = Math.min(originWidth / width, originHeight / height);
        EditorSdk2.AssetTransform createIdentityTransform = EditorSdk2Utils.createIdentityTransform();
        createIdentityTransform.positionX = EditorProjectUtils.toPercent(positionX);
        createIdentityTransform.positionY = EditorProjectUtils.toPercent(positionY);
        double scale = min;
        createIdentityTransform.scaleX = EditorProjectUtils.toPercent(scale);
        createIdentityTransform.scaleY = EditorProjectUtils.toPercent(scale);
        // Output size is rounded down to even numbers
        int croppedWidth = (int) (width * min);
        croppedWidth -= croppedWidth % 2;
        int croppedHeight = (int) (height * min);
        croppedHeight -= croppedHeight % 2;
        outputWidth = croppedWidth;
        outputHeight = croppedHeight;
        EditorSdk2.TrackAsset[] trackAssetArr = videoEditorProject.trackAssets;
        int length = trackAssetArr.length;
        for (int index = 0; index < length; index++) {
          EditorSdk2.TrackAsset trackAsset = trackAssetArr[index];
          // Each asset gets its own CropOptions, but all of them point at the one transform object
          // built above.
          trackAsset.cropOptions = new EditorSdk2.CropOptions();
          trackAsset.cropOptions.transform = createIdentityTransform;
          trackAsset.cropOptions.width = croppedWidth;
          trackAsset.cropOptions.height = croppedHeight;
          trackAsset.positioningMethod = 1;
        }
      } catch (Throwable th) {
        ErrorReporter.report(th);
      }
    }
    // Output size and saved transforms are put back before updateProject so the refresh and
    // RefreshEvent see the finished project.
    applyOutputSize(outputWidth, outputHeight);
    restoreAssetTransforms();
    getContext2().mediaEditor.updateProject();
    getContext2().eventBus.post(new RefreshEvent());
    sendPlayState(300);
    this.editor.resume();
  }

  /**
   * Without a background ratio the crop size is used, and only when both sides are positive; with
   * one, the size captured on open is restored instead.
   */
  private void applyOutputSize(int width, int height) {
    EditorSdk2.VideoEditorProject videoEditorProject = getModel().mEditorSdkProject;
    if (getModel().mBackgroundProject == null || getModel().mBackgroundProject.mRatio == null) {
      if (width > 0 && height > 0) {
        videoEditorProject.projectOutputWidth = width;
        videoEditorProject.projectOutputHeight = height;
      }
    } else {
      videoEditorProject.projectOutputWidth = this.computedWidth;
      videoEditorProject.projectOutputHeight = this.computedHeight;
    }
    if (width > 0 && height > 0) {
      getModel().mCroppedProjectWidth = width;
      getModel().mCroppedProjectHeight = height;
    }
  }

  /**
   * Stops at the shorter of the two lists, so extra assets keep whatever transform they have.
   */
  private void restoreAssetTransforms() {
    EditorSdk2.VideoEditorProject videoEditorProject = getModel().mEditorSdkProject;
    for (int i = 0; i < videoEditorProject.trackAssets.length && i < this.savedTransforms.size(); i++) {
      videoEditorProject.trackAssets[i].assetTransform = this.savedTransforms.get(i);
    }
    this.savedTransforms.clear();
  }
}
