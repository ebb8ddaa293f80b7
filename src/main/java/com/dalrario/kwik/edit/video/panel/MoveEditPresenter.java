/*
 * Adds a move-effect entry for projects holding a single image and lets the user edit it in a
 * MoveEditFragment over the live preview. Binding installs a disabled MoveEffectFilter on the
 * editor and a preview listener that reapplies the stored move info on the first rendered frame
 * and on the first play after a fragment pause. Opening the editor saves each track transform,
 * strips crop and output size, and shows the fragment, whose callbacks drive the filter and
 * playback. Dismissing it runs applyCropRect, which rebuilds crop options and output size and puts
 * the saved transforms back. projectWidth, projectHeight and assetTransforms carry state from
 * openMoveEditor to applyCropRect, so the two must run in that order.
 */
package com.dalrario.kwik.edit.video.panel;

import android.graphics.RectF;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.dalrario.kwik.app.Activities;
import com.dalrario.kwik.app.fragment.BaseFragment2;
import com.dalrario.kwik.app.activity.log.ErrorReporter;
import com.dalrario.kwik.config.flags.ConfigFlags;
import com.dalrario.kwik.edit.R;
import com.dalrario.kwik.edit.video.analytics.EditAnalytics;
import com.dalrario.kwik.edit.video.context2.EditContext;
import com.dalrario.kwik.edit.video.event.DurationEvent;
import com.dalrario.kwik.edit.video.event.RefreshEvent;
import com.dalrario.kwik.edit.video.model.EditState;
import com.dalrario.kwik.edit.video.project.TextIconUtils;
import com.dalrario.kwik.media.edit.EditorProjectUtils;
import com.dalrario.kwik.media.edit.MediaEditor;
import com.dalrario.kwik.moveeffect.MoveEditFragment;
import com.dalrario.kwik.moveeffect.MoveEditListener;
import com.dalrario.kwik.moveeffect.util.MoveEffectHelper;
import com.dalrario.kwik.moveeffect.presenter.model.MoveEditInfo;
import com.dalrario.kwik.mvps.event.Presenter;
import com.dalrario.kwik.util.ResourceUtils;
import com.dalrario.util.ScreenUtils;
import com.dalrario.util.TouchFeedbackUtils;
import com.dalrario.util.ViewUtils;
import com.dalrario.util.click.ViewClickBinder;
import com.kwai.video.clipkit.MoveEffectFilter;
import com.kwai.video.editorsdk2.EditorSdk2Utils;
import com.kwai.video.editorsdk2.PreviewPlayer;
import com.kwai.video.editorsdk2.model.nano.EditorSdk2;

import java.util.ArrayList;
import java.util.List;

public final class MoveEditPresenter extends EditPresenter {
  private MediaEditor.EditSessionListener previewListener;
  /**
   * Track transforms saved by openMoveEditor in track order; restoreTrackTransforms writes them
   * back by index and then clears the list.
   */
  private final List<EditorSdk2.AssetTransform> assetTransforms = new ArrayList<>();
  /**
   * Computed project size captured when the editor opens; it becomes the output size again when
   * the background has a ratio.
   */
  private int projectWidth;
  private int projectHeight;
  private TextView moveImageView;
  private MoveEffectFilter clipProcessor;
  /**
   * Set whenever any fragment is paused; the next onPlay consumes it and reapplies the move info
   * once.
   */
  private boolean fragmentAttached = false;
  /**
   * Cleared after the first rendered frame, so the stored move info is applied once after binding.
   */
  private boolean needsInitialSeek = true;

  @Override
  protected void onViewBound() {
    super.onViewBound();
    moveImageView = (TextView) findView(R.id.move_image_view);
  }

  @Override
  protected void onModelBound(EditState state, EditContext context) {
    super.onModelBound(state, context);

    // Everything below, including the filter and the preview listener, is set up only when
    // hasSingleImage() is true; otherwise clipProcessor stays null.
    if (!hasSingleImage()) {
      return;
    }

    moveImageView.setVisibility(View.VISIBLE);
    TextIconUtils.applyTopIcon(moveImageView, R.drawable.ic_edit_crop_dypicture);

    this.eventBus.register(new Presenter<DurationEvent>() {
      @Override
      public void onEvent(DurationEvent event) {
        // Follows the visibility carried by each DurationEvent, animated.
        ViewUtils.setVisibilityAnimated(moveImageView, event.visibility, true);
      }
    });
    this.addFragmentCallback(new FragmentManager.FragmentLifecycleCallbacks() {
      @Override
      public void onFragmentPaused(FragmentManager fm, Fragment f) {
        super.onFragmentPaused(fm, f);
        fragmentAttached = true;
      }
    });

    previewListener = new MediaEditor.EditSessionListener() {
      @Override
      public void onPlay(PreviewPlayer player) {
        super.onPlay(player);
        // Reapplies only on the first play after a fragment pause, then resets the flag so later
        // plays skip this.
        if (!fragmentAttached) {
          return;
        }
        fragmentAttached = false;
        applyMoveEditInfo(state.mMoveEditInfo, true);
      }

      @Override
      public void onFrameRender(
              PreviewPlayer player, double currentTimeSec, long[] texureIds) {
        super.onFrameRender(player, currentTimeSec, texureIds);
        if (!needsInitialSeek) {
          return;
        }
        needsInitialSeek = false;
        applyMoveEditInfo(state.mMoveEditInfo, true);
      }
    };
    context.mediaEditor.addListener(previewListener);

    ViewClickBinder.bind(moveImageView, this::onMoveImageClick);
    TouchFeedbackUtils.setScaleFeedback(moveImageView);

    // The filter is sized to the project's computed dimensions and starts disabled;
    // applyMoveEditInfo enables it once move points exist.
    MoveEffectFilter.MoveEffectConfig moveEffectConfig = new MoveEffectFilter.MoveEffectConfig();
    moveEffectConfig.debugEnabled = ConfigFlags.isMoveEffectDebugEnabled();
    moveEffectConfig.width = EditorSdk2Utils.getComputedWidth(state.mEditorSdkProject);
    moveEffectConfig.height = EditorSdk2Utils.getComputedHeight(state.mEditorSdkProject);
    clipProcessor = new MoveEffectFilter(moveEffectConfig);
    clipProcessor.setEnabled(false);
    editor.setVideoFilter(clipProcessor);
  }

  @Override
  protected void onUnbind() {
    super.onUnbind();

    // Guarded because editor may be null at unbind.
    if (editor != null) {
      editor.removeListener(previewListener);
    }
  }

  private void onMoveImageClick(Object o) {
    openMoveEditor();
  }

  void openMoveEditor() {
    // Puts the project into an uncropped state for the move editor: each track's transform is
    // saved, its crop and transform are removed, and the output size is zeroed before the preview
    // updates.
    EditorSdk2.VideoEditorProject project = getModel().mEditorSdkProject;
    RectF cropInfo = getModel().mVideoCropInfo;

    projectWidth = EditorSdk2Utils.getComputedWidth(project);
    projectHeight = EditorSdk2Utils.getComputedHeight(project);

    for (EditorSdk2.TrackAsset trackAsset : project.trackAssets) {
      // 保存并移除素材的变换
      assetTransforms.add(trackAsset.assetTransform);
      trackAsset.cropOptions = null;
      trackAsset.positioningMethod = 1;
      trackAsset.assetTransform = null;
    }
    // projectWidth and projectHeight were read before this reset, so setProjectOutputSize can
    // still restore the earlier size.
    project.projectOutputWidth = 0;
    project.projectOutputHeight = 0;
    editor.updateProject();

    getContext2().eventBus.post(new RefreshEvent());

    // A copy of the move info, so onExit can roll back to the state from before the editor opened
    // even after live edits changed getModel().
    MoveEditInfo moveEditInfo = getModel().mMoveEditInfo.copy();
    MoveEditFragment moveEditFragment = new MoveEditFragment.Builder()
            .withListener(new MoveEditListener() {
              @Override
              public void onMoveEditStart(MoveEditInfo info) {
                // Applies the incoming info without changing whether the filter is enabled.
                applyMoveEditInfo(info, false);
              }

              @Override
              public void onPlayStateChanged(boolean isPlaying) {

              }

              @Override
              public void onProgressChanged(long time) {
                // Keeps the model's frame time and the filter in step with the scrubbed position.
                getModel().mMoveEditInfo.mMoveEffectInfo.mMoveFrameTime = time;
                clipProcessor.setFrameTime(time);
              }

              @Override
              public void onSaveStateChanged(boolean canSave, MoveEditInfo info) {
                // The filter stays on and playback runs only while the fragment reports the edit
                // as savable; otherwise the preview pauses.
                clipProcessor.setEnabled(canSave);
                if (canSave) {
                  editor.resume();
                } else {
                  editor.pause();
                }
              }

              @Override
              public void onMoveEditInfoChanged(MoveEditInfo info) {
                applyMoveEditInfo(info, true);
                editor.resume();
              }

              @Override
              public void onMoveEditEnd(MoveEditInfo info) {

              }

              @Override
              public void onExit() {
                // Rolls back to the copy taken before opening, enabling the filter only if that
                // copy has move points.
                applyMoveEditInfo(moveEditInfo, true);
                editor.resume();
              }
            })
            .withProject(getModel().mEditorSdkProject)
            .withMoveEditInfo(getModel().mMoveEditInfo)
            .withSource(getModel().mPassThroughParams.mPublishSource)
            .build();
    moveEditFragment.setCancelOnTouchOutside(false);
    // cropInfo is the model crop read before opening, so dismissal reapplies that crop and
    // restores the saved transforms.
    moveEditFragment.addDismissListener(fragment -> onCropConfirmed(cropInfo, fragment));
    // On show, showMoveEditor resizes the preview area to sit above the move panel.
    moveEditFragment.addShowListener(fragment -> onMoveEditorCancel(fragment));
    moveEditFragment.showInActivity(getContext2().activity);

    EditAnalytics.logClickMove();
  }

  private void onCropConfirmed(RectF cropInfo, BaseFragment2 fragment) {
    applyCropRect(cropInfo);
  }

  private void onMoveEditorCancel(BaseFragment2 fragment) {
    showMoveEditor();
  }

  /**
   * Replaces the model's move info with the given object and pushes its points and frame time to
   * the filter. With setEnabled true, the filter is enabled only when there is at least one move
   * point; with false, its enabled state is left alone. Needs clipProcessor from onModelBound.
   */
  private void applyMoveEditInfo(MoveEditInfo moveEditInfo, boolean setEnabled) {
    getModel().mMoveEditInfo = moveEditInfo;
    clipProcessor.setMovePoints(MoveEffectHelper.toNativePoints(
            moveEditInfo.mMoveEffectInfo.mMoveEffectPoints));
    clipProcessor.setFrameTime(moveEditInfo.mMoveEffectInfo.mMoveFrameTime);
    if (setEnabled) {
      clipProcessor.setEnabled(!moveEditInfo.mMoveEffectInfo.mMoveEffectPoints.isEmpty());
    }
  }

  /**
   * Builds crop options from a fractional crop rect, then sets output size, restores saved
   * transforms and resumes playback. With a null crop, no crop options are set, and the output
   * size stays as openMoveEditor left it unless the background has a ratio. If the computation
   * throws, the error is reported and the restore still runs with whatever output size had been
   * assigned.
   */
  void applyCropRect(@Nullable RectF cropInfo) {
    int outputWidth = 0;
    int outputHeight = 0;
    if (cropInfo != null) {
      getModel().mVideoCropInfo = cropInfo;
      try {
        int videoW = getModel().mOriginProjectWidth;
        int videoH = getModel().mOriginProjectHeight;
        EditorSdk2.VideoEditorProject project = getModel().mEditorSdkProject;

        // 根据比例计算画面框出来的宽高
        float cropFrameW = cropInfo.width() * videoW;
        float cropFrameH = cropInfo.height() * videoH;

        // 画面为保持比例，应该放在画面框的中间，算出中点位置在屏幕的百分比
        float positionX = (1.0f - cropInfo.right - cropInfo.left) * videoW / cropFrameW / 2.0f + 0.5f;
        float positionY = (1.0f - cropInfo.bottom - cropInfo.top) * videoH / cropFrameH / 2.0f + 0.5f;

        // 画面为保持比例，应该以画面框的两边中的一遍为标准等比例缩放画面框按照这个比例放大视频
        float scale = Math.min(videoW / cropFrameW, videoH / cropFrameH);
        EditorSdk2.AssetTransform transform = EditorSdk2Utils.createIdentityTransform();

        transform.positionX = EditorProjectUtils.toPercent(positionX);
        transform.positionY = EditorProjectUtils.toPercent(positionY);
        transform.scaleX = EditorProjectUtils.toPercent(scale);
        transform.scaleY = EditorProjectUtils.toPercent(scale);

        // 输出宽高为宽高乘缩放倍数的偶数值
        outputWidth = (int) (cropFrameW * scale);
        outputHeight = (int) (cropFrameH * scale);
        outputWidth = outputWidth - outputWidth % 2;
        outputHeight = outputHeight - outputHeight % 2;

        // Every track gets the same transform instance and crop size.
        for (EditorSdk2.TrackAsset asset : project.trackAssets) {
          asset.cropOptions = new EditorSdk2.CropOptions();
          asset.cropOptions.transform = transform;
          asset.cropOptions.width = outputWidth;
          asset.cropOptions.height = outputHeight;
          asset.positioningMethod = 1;
        }
      } catch (Throwable t) {
        ErrorReporter.report(t);
      }
    }
    // Runs even when cropInfo is null or the computation threw, so the saved transforms are put
    // back either way.
    setProjectOutputSize(outputWidth, outputHeight);
    restoreTrackTransforms();

    editor.updateProject();
    getContext2().eventBus.post(new RefreshEvent());

    sendPlayState(300);

    editor.resume();
  }

  private void setProjectOutputSize(int width, int height) {
    EditorSdk2.VideoEditorProject videoEditorProject = getModel().mEditorSdkProject;
    // A background ratio takes priority: the size saved in openMoveEditor is used even when a crop
    // size exists. Otherwise only a positive crop size replaces the output, and zero leaves the
    // current output size.
    if (getModel().mBackgroundProject != null && getModel().mBackgroundProject.mRatio != null) {
      // 背景选择了比例时，使用之前的项目宽高
      videoEditorProject.projectOutputWidth = projectWidth;
      videoEditorProject.projectOutputHeight = projectHeight;
    } else if (width > 0 && height > 0) {
      // 否则使用裁剪后的宽高
      videoEditorProject.projectOutputWidth = width;
      videoEditorProject.projectOutputHeight = height;
    }
    // The cropped size in the model is updated for any positive size, whichever branch set the
    // output.
    if (width > 0 && height > 0) {
      getModel().mCroppedProjectWidth = width;
      getModel().mCroppedProjectHeight = height;
    }
  }

  private void restoreTrackTransforms() {
    EditorSdk2.VideoEditorProject project = getModel().mEditorSdkProject;
    // Pairs saved transforms with tracks by index and stops at the shorter list; clearing
    // afterwards keeps the next openMoveEditor from appending to old entries.
    for (int i = 0; i < project.trackAssets.length; i++) {
      if (i >= assetTransforms.size()) {
        break;
      }
      project.trackAssets[i].assetTransform = assetTransforms.get(i);
    }
    assetTransforms.clear();
  }

  private void showMoveEditor() {
    int panelHeight = ResourceUtils.getDimensionPixelSize(R.dimen.video_edit_move_image_bottom_layout_height);
    // Example: a 2000 px screen and a 400 px panel give a 1600 px preview area, a -200 px offset
    // and a 300 ms animation.
    int previewAreaHeight = ScreenUtils.getScreenHeight(Activities.getCurrentActivity()) - panelHeight;
    int dragOffset = -panelHeight / 2;
    int animDuration = 300;
    postPreviewEvents(previewAreaHeight, dragOffset, animDuration);
  }
}
