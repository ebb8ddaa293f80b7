/*
 * Opens the full video editor from the MV editing screen, starting from the edit button. A click
 * pauses the live preview and detaches its player, then exports the draft to a file with
 * MvExporter, passing a BitmapTextureFilter built on the essay preview view. The exported file
 * feeds editor intent params that are built on the async scheduler and delivered on the main
 * scheduler. The editor is then started for a result, and a post result closes the host activity
 * with the editor's data. If the export fails, the preview is put back the way it was.
 */
package com.dalrario.kwik.mvedit.presenter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.app.activity.log.ErrorReporter;
import com.dalrario.kwik.app.base.result.ActivityResultCallback2;
import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.model.MusicInfo;
import com.dalrario.kwik.model.VideoContext;
import com.dalrario.kwik.module.impl.ModuleLoader;
import com.dalrario.kwik.module.impl.edit.EditModuleBridge;
import com.dalrario.kwik.module.impl.edit.VideoEditIntentParams;
import com.dalrario.kwik.module.impl.edit.params.VideoParams;
import com.dalrario.kwik.module.impl.publish.PublishIntentUtils;
import com.dalrario.kwik.module.impl.publish.passthrough.PassThroughParams;
import com.dalrario.kwik.mvedit.R;
import com.dalrario.kwik.mvedit.analytics.MvEditLogger;
import com.dalrario.kwik.mvedit.essay.MVEssayPreviewView;
import com.dalrario.kwik.mvedit.export.MvEditInfoHelper;
import com.dalrario.kwik.mvedit.export.MvExporter;
import com.dalrario.kwik.mvedit.lyricsedit.context.MVEditContext;
import com.dalrario.kwik.mvedit.draft.MVDraft;
import com.dalrario.kwik.mvedit.texture.BitmapTextureFilter;
import com.dalrario.kwik.retrofit.GsonHolder;
import com.dalrario.kwik.util.ToastUtil;
import com.dalrario.kwik.util.rx.RxLoadingTransformer;
import com.dalrario.retrofit.utils.KwaiSchedulers;
import com.dalrario.util.DensityUtils;
import com.dalrario.util.TouchFeedbackUtils;
import com.kwai.video.editorsdk2.PreviewTextureView;

import java.io.File;

public final class MVEditEntryFragment extends MVEditBasePresenter {
  /**
   * Corner radius of the flag badge, 3dp converted to pixels once when the class loads.
   */
  private static final int flagCornerRadius = DensityUtils.dpToPx(3.0F);

  private View editLayout;
  private ImageView editView;
  private TextView editFlagView;
  private PreviewTextureView previewView;
  private MVEssayPreviewView essayPreviewView;

  @Override
  protected void onViewBound() {
    super.onViewBound();

    // onModelBound uses these views without null checks, so binding the views must happen before
    // binding the model.
    editLayout = findView(R.id.pro_edit_layout);
    editView = (ImageView) findView(R.id.pro_edit_view);
    editFlagView = (TextView) findView(R.id.pro_edit_flag_view);
    previewView = (PreviewTextureView) findView(R.id.preview_view);
    essayPreviewView = (MVEssayPreviewView) findView(R.id.essay_preview_view);
  }

  @Override
  protected void onModelBound(MVDraft draft, MVEditContext context) {
    super.onModelBound(draft, context);

    editView.setImageDrawable(
        DesignDrawables.selectableState(R.drawable.ic_edit_pro_shadow, 0, 0, true, false));

    editFlagView.setBackground(DesignDrawables.roundRectFillResource(R.color.color_177fe2, flagCornerRadius));

    // The whole layout is the tap target, not only the icon.
    editLayout.setOnClickListener(this::onEditClick);

    TouchFeedbackUtils.setScaleFeedback(editLayout);
  }

  private void onEditClick(View v) {
    startEdit();
  }

  @SuppressLint("CheckResult")
  void startEdit() {
    previewView.onPause();
    previewView.setPreviewPlayer(null);

    getContext2().mediaEditor.pause();

    // The subscription is discarded, hence the CheckResult suppression; the export cannot be
    // cancelled from here.
    MvExporter.export(getContext2().activity,
        getModel(),
        new BitmapTextureFilter(essayPreviewView),
        getContext2().eventBus).subscribe(this::prepareEdit, this::onEditError);
  }

  /**
   * Undoes startEdit's steps in reverse order: editor resumed, player reattached, view resumed.
   * The error itself is neither reported nor shown.
   */
  private void onEditError(Throwable e) {
    getContext2().mediaEditor.resume();
    previewView.setPreviewPlayer(getContext2().mediaEditor.getPlayer());
    previewView.onResume();
  }

  @SuppressLint("CheckResult")
  void prepareEdit(File file) {
    // The export finishes asynchronously, so the presenter may be destroyed by the time the file
    // arrives.
    if (isDestroyed()) {
      return;
    }

    // Param building runs on the async scheduler and the result is handled on the main scheduler,
    // where launchVideoEdit starts an activity.
    io.reactivex.Observable
        .fromCallable(() -> buildEditParams(file))
        .compose(new RxLoadingTransformer<>())
        .subscribeOn(KwaiSchedulers.ASYNC)
        .observeOn(KwaiSchedulers.MAIN)
        .subscribe(this::launchVideoEdit, MVEditEntryFragment::showBuildError);
  }

  /**
   * The exported file is the single video input. Music is carried over with its lyrics cleared;
   * with no music the video is marked muted. The title field carries the draft's edit info as
   * JSON, and the path carries the draft id.
   */
  private VideoEditIntentParams buildEditParams(File file) {
    MVDraft draft = getModel();
    VideoParams videoParams = new VideoParams(new String[] { file.getAbsolutePath() });

    if (draft.mMusicInfo != null) {
      MusicInfo musicInfo = draft.mMusicInfo.copy();
      // Lyrics are cleared on the object returned by copy(), not on draft.mMusicInfo itself.
      musicInfo.mLyrics = null;
      videoParams.music = musicInfo;
      videoParams.muted = false;
    } else {
      videoParams.muted = true;
    }

    VideoContext videoContext = MvEditInfoHelper.createEditInfo(getModel());
    videoParams.title = GsonHolder.GSON.toJson(videoContext);

    VideoEditIntentParams editParams = new VideoEditIntentParams(videoParams);
    editParams.path = draft.mDraftId;

    PassThroughParams passThroughParams = getModel().mPassThroughParams;
    // The draft's own pass-through object is modified in place, so the template id also stays set
    // on the draft.
    passThroughParams.mTemplateId = draft.mTemplate.mId;
    editParams.passThrough = passThroughParams;

    MvEditInfoHelper.applyUgcParams(getModel());

    return editParams;
  }

  private void launchVideoEdit(VideoEditIntentParams params) {
    if (isDestroyed()) {
      return;
    }

    HostActivity host = getContext2().activity;

    Intent intent = ModuleLoader.getModule(EditModuleBridge.class).buildVideoEditIntent(params);
    // Request code 52. Only an OK result that PublishIntentUtils reports as a post result finishes
    // the host, with RESULT_OK and the same data. Any other OK result, or a cancel, leaves the MV
    // screen open.
    host.startActivityForCallback(intent, 52, new ActivityResultCallback2() {
      @Override
      public void onResultOk(Intent data) {
        if (PublishIntentUtils.isPostResult(data)) {
          host.setResult(Activity.RESULT_OK, data);
          host.finish();
        }
      }

      @Override
      public void onResultCanceled(Intent data) {
        super.onResultCanceled(data);
      }
    });

    // Logged as soon as the editor is launched, whatever its result turns out to be.
    MvEditLogger.logEnterEdit(getModel());
  }

  /**
   * Static, so it works as a method reference without capturing the presenter. The error is
   * reported and then shown as a toast.
   */
  private static void showBuildError(Throwable error) {
    ErrorReporter.report(error);
    ToastUtil.error(R.string.movie_build_err);
  }
}
