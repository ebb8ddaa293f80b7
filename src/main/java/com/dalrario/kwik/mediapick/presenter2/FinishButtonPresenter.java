/*
 * Drives the picker's right-hand next/finish button. It shows or hides the button by tab mode and
 * current album, recolors it by selection count, and on click processes the selected media off the
 * main thread. The processed list then opens the image editor, opens the move editor, or becomes
 * the host activity's result. onViewBound must run before onModelBound, which reads the button it
 * finds. onModelBound registers this presenter with the shared PickState as selection and album
 * listener and caches that PickState for every later path. An ActivityHolder EventBus event for
 * the same host activity runs the same finish path as a click.
 */
package com.dalrario.kwik.mediapick.presenter2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.RectF;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dalrario.kwik.AppDirectories;
import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.app.activity.log.ErrorReporter;
import com.dalrario.kwik.mediapick.R;
import com.dalrario.kwik.mediapick.controller.PickState;
import com.dalrario.kwik.mediapick.event.ActivityHolder;
import com.dalrario.kwik.mediapick.listener.AlbumListener;
import com.dalrario.kwik.mediapick.listener.PickedMediaListener;
import com.dalrario.kwik.mediapick.stat.PickerStatLogger;
import com.dalrario.kwik.mediapick.state.TabModel;
import com.dalrario.kwik.model.Album;
import com.dalrario.kwik.model.PickedMedia;
import com.dalrario.kwik.module.impl.ModuleLoader;
import com.dalrario.kwik.module.impl.edit.EditModuleBridge;
import com.dalrario.kwik.module.impl.edit.VideoEditIntentParams;
import com.dalrario.kwik.module.impl.edit.params.ImageParams;
import com.dalrario.kwik.module.impl.move.MoveEditModuleBridge;
import com.dalrario.kwik.module.impl.move.MoveEditParams;
import com.dalrario.kwik.module.impl.publish.PublishIntentUtils;
import com.dalrario.kwik.module.impl.publish.passthrough.PassThroughParams;
import com.dalrario.kwik.mvps.Presenter;
import com.dalrario.kwik.util.ToastUtil;
import com.dalrario.kwik.util.VideoUtils;
import com.dalrario.kwik.util.rx.RxLoadingTransformer;
import com.dalrario.retrofit.utils.KwaiSchedulers;
import com.dalrario.util.BitmapSaver;
import com.dalrario.util.HashUtils;
import com.dalrario.util.io.FileExtensions;
import com.kwai.video.editorsdk2.EditorSdk2Utils;
import com.kwai.video.editorsdk2.model.nano.EditorSdk2;

import io.reactivex.Observable;

import java.io.File;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 负责下一步和完成按钮
 */
public class FinishButtonPresenter extends Presenter<TabModel, PickState> implements AlbumListener, PickedMediaListener {
  /**
   * Assigned in onModelBound; updateButtonColor, the finish and edit paths and onEvent all read
   * hostActivity from it, so they need the model bound first.
   */
  private PickState pickController;

  private TextView rightButton;

  /**
   * Set true by onHidden and false by onShown.
   */
  private boolean buttonHidden;

  @Override
  public void onViewBound() {
    super.onViewBound();
    rightButton = (TextView) findView(R.id.right_btn);
    // Paired with the unregister in onDestroy, so ActivityHolder events reach onEvent only between
    // view binding and destruction.
    EventBus.getDefault().register(this);
  }

  @Override
  protected void onDestroy() {
    EventBus.getDefault().unregister(this);
    super.onDestroy();
  }

  @Override
  public void onModelBound(TabModel model, PickState pickState) {
    super.onModelBound(model, pickState);
    pickState.addSelectionListener(this);
    pickState.addAlbumListener(this);
    pickController = pickState;
    // Modes 2, 3, 8 and 4 get no button and no click listener; mode 0 is labelled next (leads to
    // the editor), every other mode finish.
    if (model.tabMode == 2 || model.tabMode == 3 || model.tabMode == 8 || model.tabMode == 4) {
      rightButton.setVisibility(View.GONE);
    } else {
      if (model.tabMode == 0) {
        rightButton.setText(R.string.next);
      } else {
        rightButton.setText(R.string.finish);
      }
      rightButton.setOnClickListener(this::onRightButtonClick);
      // Runs after pickController is assigned above, because updateButtonColor reads the host
      // activity from it.
      updateButtonColor(model.getSelectedCount());
    }
  }

  private void onRightButtonClick(View v) {
    confirmSelection();
  }

  @Override
  public void onHidden() {
    buttonHidden = true;
    rightButton.setVisibility(View.GONE);
  }

  /**
   * Modes 1, 6 and 7 always show the button and 2, 3 and 8 hide it; mode 4 and all others fall to
   * the default branch, which shows it only for a non-null, non-video current album and otherwise
   * leaves it GONE from onHidden.
   */
  @Override
  public void onShown() {
    buttonHidden = false;
    TabModel model = getModel();
    switch (model.tabMode) {
    case 1:
    case 6:
    case 7:
      rightButton.setVisibility(View.VISIBLE);
      break;
    case 2:
    case 3:
    case 8:
      rightButton.setVisibility(View.GONE);
      break;
    default:
      if (model.currentAlbum != null && !model.currentAlbum.isVideoAlbum()) {
        rightButton.setVisibility(View.VISIBLE);
      }
    }
  }

  /**
   * Modes 2, 3, 8 and 4 are hidden first; of the rest, 1, 6 and 7 are shown, and any other mode is
   * shown only for a non-video current album, else its visibility is left unchanged.
   */
  @Override
  public void onAlbumChanged(Album album) {
    TabModel model = getModel();
    if (model.tabMode == 2 || model.tabMode == 3 || model.tabMode == 8 || model.tabMode == 4) {
      rightButton.setVisibility(View.GONE);
    } else {
      switch (model.tabMode) {
      case 1:
      case 6:
      case 7:
        rightButton.setVisibility(View.VISIBLE);
        break;
      case 2:
      case 3:
        rightButton.setVisibility(View.GONE);
        break;
      default:
        if (model.currentAlbum != null && !model.currentAlbum.isVideoAlbum()) {
          rightButton.setVisibility(View.VISIBLE);
        }
      }
    }
  }

  @Override
  public void onCountChanged(int count) {
    updateButtonColor(count);
  }

  /**
   * A positive count uses the color state list resource; zero swaps in a single fixed color, so
   * the button looks inactive even though its click listener stays attached.
   */
  private void updateButtonColor(int selectedCount) {
    Resources res = pickController.hostActivity.getResources();
    if (selectedCount > 0) {
      rightButton.setTextColor(res.getColorStateList(R.color.media_pick_text_btn_color));
    } else {
      rightButton.setTextColor(res.getColor(R.color.color_ffffff_alpha_38));
    }
  }

  /**
   * With nothing selected only a toast is shown. Otherwise the click is logged with the publish
   * source, or an empty string when there are no pass-through params. Mode 0 clears multiSelect
   * and goes to the editor; every other mode takes the finish path.
   */
  void confirmSelection() {
    TabModel model = getModel();
    if (model.getSelectedCount() > 0) {
      ArrayList<PickedMedia> media = model.getSelectedMediaCopy();
      PassThroughParams params = getModel().passThroughParams;
      PickerStatLogger.logNextClick(media, params == null ? "" : params.mPublishSource);
      if (model.tabMode == 0) {
        model.multiSelect = false;
        processThenEdit();
      } else {
        processThenFinish();
      }
    } else {
      ToastUtil.normal(R.string.pick_one_video_or_image_at_least);
    }
  }

  /**
   * processMedia runs on the ASYNC scheduler behind a loading dialog, and its list is delivered on
   * MAIN to finishWithResult; errors go to ErrorReporter. Only when the publish source is "mv"
   * does cancelling that dialog log a close event.
   */
  public void processThenFinish() {
    RxLoadingTransformer.LoadingOptions options = new RxLoadingTransformer.LoadingOptions();
    PassThroughParams params = getModel().passThroughParams;
    if (params != null && TextUtils.equals(params.mPublishSource, "mv")){
      options.setOnCancelListener(FinishButtonPresenter::onDialogDismiss);
    }
    Observable.fromCallable(this::processMedia)
        .compose(new RxLoadingTransformer<ArrayList<PickedMedia>>(options))
        .subscribeOn(KwaiSchedulers.ASYNC)
        .observeOn(KwaiSchedulers.MAIN)
        .subscribe(this::finishWithResult, ErrorReporter::report);
  }

  private static void onDialogDismiss(DialogInterface dialogInterface) {
    PickerStatLogger.logCloseToast();
  }

  /**
   * Processing is asynchronous, so the activity may already be finishing; then the result is
   * dropped. Mode 8 continues to the move editor instead of returning the list in
   * EXTRA_RETURN_RESULT.
   */
  private void finishWithResult(ArrayList<PickedMedia> media) {
    HostActivity activity = pickController.hostActivity;
    if (activity == null || activity.isFinishing()) {
      return;
    }
    TabModel model = getModel();
    if (model != null && model.tabMode == 8) {
      model.multiSelect = false;
      openMoveEdit(model, media);
    } else {
      Intent data = new Intent();
      data.putExtra(Intent.EXTRA_RETURN_RESULT, media);
      activity.setResult(Activity.RESULT_OK, data);
      activity.finish();
    }
  }

  /**
   * Only the first item is used, so medias must be non-empty. The cropped path wins over the
   * original when set. The selection is cleared before launching with request code 771.
   */
  private void openMoveEdit(TabModel model, ArrayList<PickedMedia> medias) {
    HostActivity activity = pickController.hostActivity;
    PassThroughParams passThrough = getModel().passThroughParams;
    MoveEditParams params = new MoveEditParams();
    params.passThrough = model.passThroughParams;
    PickedMedia media = medias.get(0);
    if (TextUtils.isEmpty(media.mCroppedPath)) {
      params.target = media.mPath;
    } else {
      params.target = media.mCroppedPath;
    }
    model.selectedMedia.clear();
    activity.startActivityForCallback(ModuleLoader.getModule(MoveEditModuleBridge.class).buildMoveEditIntent(params),
        771, (requestCode, resultCode, data) -> onMoveEditResult(activity, requestCode, resultCode, data));
    PickerStatLogger.logNextClick(medias, passThrough == null ? "" : passThrough.mPublishSource);
  }

  /**
   * Only RESULT_OK is forwarded and closes the picker; a cancelled move edit leaves the picker
   * open.
   */
  private static void onMoveEditResult(HostActivity activity, int requestCode, int resultCode, Intent data) {
    if (resultCode == Activity.RESULT_OK) {
      activity.setResult(Activity.RESULT_OK, data);
      activity.finish();
    }
  }

  /**
   * Same background pipeline as processThenFinish but with default loading options, delivering to
   * openVideoEdit.
   */
  @SuppressLint("CheckResult")
  public void processThenEdit() {
    Observable.fromCallable(this::processMedia)
        .compose(new RxLoadingTransformer<ArrayList<PickedMedia>>())
        .subscribeOn(KwaiSchedulers.ASYNC)
        .observeOn(KwaiSchedulers.MAIN)
        .subscribe(this::openVideoEdit, ErrorReporter::report);
  }

  /**
   * Editor paths come from mCroppedPath, which processMedia filled in its default branch for mode
   * 0. The media type is "image" for zero or one path and "atlas" otherwise, e.g. three picked
   * photos give "atlas". params.passThrough is the model's own object, so the "import" default and
   * the media type are written into the model as well.
   */
  private void openVideoEdit(ArrayList<PickedMedia> medias) {
    HostActivity activity = pickController.hostActivity;
    if (activity != null && !activity.isFinishing()) {
      String[] paths = new String[medias.size()];
      for (int i = 0, size = medias.size(); i < size; i++) {
        paths[i] = medias.get(i).mCroppedPath;
      }
      TabModel model = getModel();
      ImageParams image = new ImageParams(paths);
      VideoEditIntentParams params = new VideoEditIntentParams(image);
      params.passThrough = model.passThroughParams;
      if (TextUtils.isEmpty(params.passThrough.mPublishSource)) {
        params.passThrough.mPublishSource = "import";
      }
      params.passThrough.mMediaType = paths.length <= 1 ? "image" : "atlas";
      activity.startActivityForCallback(ModuleLoader.getModule(EditModuleBridge.class).buildVideoEditIntent(params),
          770, (requestCode, resultCode, data) -> onVideoEditResult(activity, requestCode, resultCode, data));
    }
  }

  /**
   * Only a draft or post result closes the picker; any other outcome returns the user to it.
   */
  private static void onVideoEditResult(HostActivity activity, int requestCode, int resultCode, Intent data) {
    if (PublishIntentUtils.isDraftOrPostResult(data)) {
      activity.setResult(Activity.RESULT_OK, data);
      activity.finish();
    }
  }

  /**
   * Works on a copy of the selection and rewrites the copies' paths. Mode 1 scales non-video
   * images in place of mPath when both cropTop and cropRight are positive. The file name hashes
   * the path with those two values, so the same image at the same size maps to the same file. Mode
   * 7 first resolves the crop, then scales with a final argument of 0 instead of 1 and stores the
   * result in mCroppedPath. Mode 4 leaves items untouched, and all other modes store only the
   * resolved crop.
   */
  ArrayList<PickedMedia> processMedia() {
    TabModel model = getModel();
    ArrayList<PickedMedia> medias = model.getSelectedMediaCopy();
    for (PickedMedia media : medias) {
      switch (model.tabMode) {
        case 1: {
          if (!media.mIsVideo && model.cropTop > 0 && model.cropRight > 0) {
            String scaled = new File(AppDirectories.getFilesDir(),
                "media_pick_compress_" +
                    HashUtils.md5(media.mPath + "_" + model.cropTop + "x" + model.cropRight) +
                    "." + FileExtensions.getExtension(media.mPath)).getAbsolutePath();
            media.mPath = BitmapSaver.scaleImage(media.mPath, scaled, (int) model.cropTop, (int) model.cropRight, 1);
          }
          break;
        }
        case 7: {
          String path = resolveMediaPath(media);
          if (!media.mIsVideo && model.cropTop > 0 && model.cropRight > 0) {
            String scaled = new File(AppDirectories.getFilesDir(),
                "media_pick_compress_" +
                    HashUtils.md5(path + "_" + model.cropTop + "x" + model.cropRight) +
                    "." + FileExtensions.getExtension(media.mPath)).getAbsolutePath();
            path = BitmapSaver.scaleImage(path, scaled, (int) model.cropTop, (int) model.cropRight, 0);
          }
          media.mCroppedPath = path;
          break;
        }
        case 4:
          break;
        default:
          media.mCroppedPath = resolveMediaPath(media);
          break;
      }
    }
    return medias;
  }

  /**
   * Videos are exported with an aspect ratio when cropLeft is positive, otherwise cropped with
   * their crop info. Images are cropped only when crop info exists and its width or height differs
   * from 1f. Otherwise the original path is returned unchanged.
   */
  private String resolveMediaPath(PickedMedia media) {
    TabModel model = getModel();
    String croppedPath;
    RectF cropInfo = media.mCropInfo;
    if (media.mIsVideo) {
      if (model.cropLeft > 0) {
        croppedPath = exportEditedVideo(media.mPath);
      } else {
        croppedPath = VideoUtils.cropVideo(media.mPath, media.mCropInfo, model.passThroughParams);
      }
    } else { // 为照片生成新图
      if (cropInfo != null && (cropInfo.width() != 1f || cropInfo.height() != 1f)) {
        // The name mixes the path hash with the current time, so each call writes a new file
        // rather than reusing an earlier crop.
        File tempFile = new File(AppDirectories.getFilesDir(),
            HashUtils.md5(media.mPath) + System.currentTimeMillis() + ".jpeg");
        croppedPath = tempFile.getAbsolutePath();
        BitmapSaver.cropImage(media.mPath, croppedPath,
            cropInfo.left, cropInfo.top, cropInfo.width(), cropInfo.height());
      } else {
        croppedPath = media.mPath;
      }
    }
    return croppedPath;
  }

  /**
   * The output name combines path.hashCode() with cropLeft, and an existing file of that name is
   * returned without exporting again. Any exception is reported and the original path is returned,
   * so callers always get a usable path string.
   */
  String exportEditedVideo(String path) {
    try {
      TabModel model = getModel();
      EditorSdk2.VideoEditorProject project = EditorSdk2Utils.createProjectWithFile(path);
      File editedVideo = new File(AppDirectories.getFilesDir(),
          path.hashCode() + "_" + model.cropLeft + FileExtensions.EXTENSION_SEPARATOR + FileExtensions.getExtension(path));
      if (editedVideo.exists()) {
        return editedVideo.getAbsolutePath();
      }
      VideoUtils.exportWithAspectRatio(editedVideo, project, model.passThroughParams, model.cropLeft);
      return editedVideo.getAbsolutePath();
    } catch (Exception e) {
      ErrorReporter.report(e);
    }
    return path;
  }

  /**
   * Delivered on the main thread. Events for other host activities are ignored, and this path
   * skips confirmSelection's empty-selection check.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(ActivityHolder event) {
    if (event.activity == pickController.hostActivity) {
      processThenFinish();
    }
  }
}
