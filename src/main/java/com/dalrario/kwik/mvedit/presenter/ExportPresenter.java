/*
 * Runs the export and publish flow behind the export button. A click detaches and releases the
 * live preview, then exports the draft through MvExporter with a BitmapTextureFilter built on the
 * essay overlay. A successful export has its publish parameters built on the IO scheduler behind a
 * loading transformer, then opens the publish screen from the publish module. A failed export
 * restores the preview. The button starts visible only when template files exist and becomes
 * visible on any template change.
 */
package com.dalrario.kwik.mvedit.presenter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dalrario.kwik.AppConfigStore;
import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.app.activity.log.ErrorReporter;
import com.dalrario.kwik.app.base.result.ActivityResultCallback2;
import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.model.VideoContext;
import com.dalrario.kwik.model.response.AppConfigResponse;
import com.dalrario.kwik.module.impl.ModuleLoader;
import com.dalrario.kwik.module.impl.publish.PublishIntentParams;
import com.dalrario.kwik.module.impl.publish.PublishIntentUtils;
import com.dalrario.kwik.module.impl.publish.PublishModuleBridge;
import com.dalrario.kwik.module.impl.publish.passthrough.PassThroughParams;
import com.dalrario.kwik.mvedit.R;
import com.dalrario.kwik.mvedit.analytics.MvEditLogger;
import com.dalrario.kwik.mvedit.essay.MVEssayPreviewView;
import com.dalrario.kwik.mvedit.export.MvEditInfoHelper;
import com.dalrario.kwik.mvedit.export.MvExporter;
import com.dalrario.kwik.mvedit.lyricsedit.context.MVEditContext;
import com.dalrario.kwik.mvedit.draft.MVDraft;
import com.dalrario.kwik.mvedit.lyricsedit.event.TemplateChangedEvent;
import com.dalrario.kwik.mvedit.texture.BitmapTextureFilter;
import com.dalrario.kwik.mvps.event.Presenter;
import com.dalrario.kwik.retrofit.GsonHolder;
import com.dalrario.kwik.util.ToastUtil;
import com.dalrario.kwik.util.rx.RxLoadingTransformer;
import com.dalrario.retrofit.utils.RxSchedulers;
import com.dalrario.util.DensityUtils;
import com.dalrario.util.TouchFeedbackUtils;
import com.kwai.video.editorsdk2.PreviewTextureView;

import java.io.File;

public final class ExportPresenter extends MVEditBasePresenter {
  /**
   * Converted from 12dp once, when the class loads.
   */
  private static final int cornerRadius = DensityUtils.dpToPx(12);

  private MVEssayPreviewView essayPreviewView;
  private PreviewTextureView previewView;
  private TextView exportView;

  @Override
  protected void onViewBound() {
    super.onViewBound();
    exportView = (TextView) findView(R.id.export_view);
    previewView = (PreviewTextureView) findView(R.id.preview_view);
    essayPreviewView = (MVEssayPreviewView) findView(R.id.essay_preview_view);
  }

  @Override
  protected void onModelBound(MVDraft draft, MVEditContext context) {
    super.onModelBound(draft, context);

    context.eventBus.register(new Presenter<TemplateChangedEvent>() {
      @Override
      public void onEvent(TemplateChangedEvent event) {
        exportView.setVisibility(View.VISIBLE);
      }
    });
    exportView.setBackground(DesignDrawables.roundRectFillResource(
        R.color.color_ff6000, cornerRadius));
    // INVISIBLE, not GONE, so the button keeps its place in the layout until a template arrives.
    exportView.setVisibility(hasEssayFiles() ? View.VISIBLE : View.INVISIBLE);
    exportView.setOnClickListener(this::onExportClick);
    TouchFeedbackUtils.setScaleFeedback(exportView);
  }

  private void onExportClick(View view) {
    startExport();
  }

  @SuppressLint("CheckResult")
  void startExport() {
    // The preview is paused and detached from the player before the editor is released, and
    // onExportError reverses these steps in the opposite order.
    previewView.onPause();
    previewView.setPreviewPlayer(null);
    getContext2().mediaEditor.release();

    // The subscription is not kept, so the export cannot be cancelled on detach; publishFile and
    // startPublish check isDestroyed instead.
    MvExporter.export(
        getContext2().activity,
        getModel(),
        new BitmapTextureFilter(essayPreviewView),
        getContext2().eventBus)
        .subscribe(this::onExportFinished, this::onExportError);
  }

  private void onExportFinished(File file) {
    publishFile(file);
  }

  private void onExportError(Throwable throwable) {
    getContext2().mediaEditor.resume();
    previewView.setPreviewPlayer(getContext2().mediaEditor.getPlayer());
    previewView.onResume();
  }

  /**
   * Maps the remote config's upload mode: 2 gives 1, while any other value or a missing config
   * gives 0.
   */
  int getUploadMode() {
    AppConfigResponse.RickonConfig config = AppConfigStore.getRickonConfig();
    if (config != null && config.mUploadMode == 2) {
      return 1;
    }
    return 0;
  }

  @SuppressLint("CheckResult")
  void publishFile(final File file) {
    if (isDestroyed()) {
      return;
    }

    // The parameters are built on the IO scheduler, and any failure there shows the build-error
    // toast.
    io.reactivex.Observable.fromCallable(() -> buildPublishParams(file))
        .compose(new RxLoadingTransformer<PublishIntentParams>())
        .subscribeOn(RxSchedulers.IO)
        .observeOn(RxSchedulers.MAIN)
        .subscribe(this::startPublish, ExportPresenter::showExportError);
  }

  private PublishIntentParams buildPublishParams(File file) {
    final MVDraft draft = getModel();

    PublishIntentParams params = new PublishIntentParams(file);
    params.mEncodeMediaType = 1;
    params.mDraftId = draft.mDraftId;
    // Music stays null when the draft has no music info.
    params.mMusic = draft.mMusicInfo != null ? draft.mMusicInfo.mMusic : null;

    VideoContext videoContext = MvEditInfoHelper.createEditInfo(getModel());
    params.mVideoContextJson = GsonHolder.GSON.toJson(videoContext);
    params.mCoverTimeMs = draft.mTemplate.mCoverTime;
    params.mUploadType = getUploadMode();

    // The draft's own pass-through object gets the template id and is passed on, not copied, so it
    // must be non-null.
    PassThroughParams param = getModel().mPassThroughParams;
    param.mTemplateId = draft.mTemplate.mId;
    params.mPassThroughParams = param;

    MvEditInfoHelper.applyUgcParams(getModel());
    return params;
  }

  private void startPublish(PublishIntentParams params) {
    if (isDestroyed()) {
      return;
    }

    final HostActivity activity = getContext2().activity;
    PublishModuleBridge bridge = ModuleLoader.getModule(PublishModuleBridge.class);
    ActivityResultCallback2 callback = new ActivityResultCallback2() {
      @Override
      public void onResultOk(Intent intent) {
        // Only a post result ends editing, passing the intent back to the caller; other OK results
        // leave the editor open.
        if (PublishIntentUtils.isPostResult(intent)) {
          activity.setResult(Activity.RESULT_OK, intent);
          activity.finish();
        }
      }

      @Override
      public void onResultCanceled(Intent intent) {
        super.onResultCanceled(intent);
      }
    };

    activity.startActivityForCallback(bridge.buildPublishIntent(params), 35, callback);
    MvEditLogger.logNextClick(getModel());
  }

  /**
   * Static so it can serve as a method reference. It reports the error and then shows the
   * build-error toast.
   */
  private static void showExportError(Throwable throwable) {
    ErrorReporter.report(throwable);
    ToastUtil.error(R.string.movie_build_err);
  }
}
