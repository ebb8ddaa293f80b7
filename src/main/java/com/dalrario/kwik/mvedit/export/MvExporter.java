/*
 * Renders an MV draft to an mp4 and caches it under a name hashed from the draft's content. export
 * either returns a cached file or starts a render into a timestamped temp file, which is moved to
 * the cache name on completion. All state is static and shared: the exporting flag blocks a second
 * export, and exportSession and mvProcessor hold the resources that reset releases after success,
 * failure, cancel or a cache hit. Progress, cancel and errors flow from the SDK export listener
 * through a loading-dialog transformer to the caller's Observable. MvEditEvent(0) marks the start
 * and MvEditEvent(1) the end.
 */
package com.dalrario.kwik.mvedit.export;

import android.content.DialogInterface;
import android.text.TextUtils;

import com.dalrario.kwik.AppDirectories;
import com.dalrario.kwik.app.Activities;
import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.app.activity.log.ErrorReporter;
import com.dalrario.kwik.export.EditorExportTask;
import com.dalrario.kwik.model.MusicInfo;
import com.dalrario.kwik.model.MvEncodeConfig;
import com.dalrario.kwik.module.impl.publish.passthrough.PassThroughLogs;
import com.dalrario.kwik.mvedit.R;
import com.dalrario.kwik.mvedit.analytics.MvEditLogger;
import com.dalrario.kwik.mvedit.data.MVMaterialReplace;
import com.dalrario.kwik.mvedit.filter.CompositeFilterListener;
import com.dalrario.kwik.mvedit.filter.MvEditFilter;
import com.dalrario.kwik.mvedit.draft.MVDraft;
import com.dalrario.kwik.mvedit.model.event.MvEditEvent;
import com.dalrario.kwik.mvedit.texture.BitmapTextureFilter;
import com.dalrario.kwik.mvps.event.MvpPresenter;
import com.dalrario.kwik.mvps.event.Presenter;
import com.dalrario.kwik.publish.PublishLogUtils;
import com.dalrario.kwik.publish.encode.PublishConfigs;
import com.dalrario.kwik.util.ToastUtil;
import com.dalrario.kwik.util.rx.RxLoadingTransformer;
import com.dalrario.retrofit.utils.AppSchedulers;
import com.dalrario.util.CollectionUtils;
import com.dalrario.util.HashUtils;
import com.dalrario.util.ThreadUtils3;
import com.dalrario.util.file.FileUtils2;
import com.kwai.video.editorsdk2.EditorSdk2InternalErrorException;
import com.kwai.video.editorsdk2.EditorSdk2Utils;
import com.kwai.video.editorsdk2.ExportEventListener;
import com.kwai.video.editorsdk2.ExportTask;
import com.kwai.video.editorsdk2.ExternalFilterRequestListenerV2;
import com.kwai.video.editorsdk2.model.nano.EditorSdk2;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.Functions;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

public final class MvExporter {

  /**
   * Sentinel emitted when an export is already running, so callers can tell that no new file was
   * produced.
   */
  public static final File emptyFile = new File("");
  /**
   * Set when a render starts and cleared only by reset.
   */
  private static boolean exporting;
  private static EditorExportTask exportSession;
  private static BitmapTextureFilter mvProcessor;

  /**
   * Emits exactly one file: the sentinel while busy, an existing cache file, or the freshly
   * rendered cache file, delivered on the main scheduler.
   */
  public static Observable<File> export(
      final HostActivity activity,
      final MVDraft draft,
      final BitmapTextureFilter mvProcessor,
      final MvpPresenter<Presenter<?>> mvpPresenter) {
    if (exporting) {
      return Observable.just(emptyFile);
    }
    // Stored so reset can release it; on a cache hit it is released at once although nothing is
    // rendered.
    MvExporter.mvProcessor = mvProcessor;
    // The same draft content hashes to the same name, so re-exporting an unchanged draft reuses
    // the earlier output.
    final File cacheFile = new File(AppDirectories.getFilesDir(),
        "mv_export_" + buildExportKey(draft) + ".mp4");
    if (cacheFile.exists()) {
      reset();
      return Observable.just(cacheFile);
    }
    exporting = true;
    // The temp name uses the current time, so a partial render never occupies the cache name that
    // the exists check above trusts.
    final File tmpFile = new File(AppDirectories.getFilesDir(),
        "mv_export_temp_" + System.currentTimeMillis() + ".mp4");
    mvpPresenter.post(new MvEditEvent(0));
    MVExportLogger.reportEncodeStart(tmpFile.getAbsolutePath(),
        draft.mPassThroughParams.mSessionId, draft.mEditorProject);
    return Observable.create(new ObservableOnSubscribe<File>() {
      @Override
      public void subscribe(ObservableEmitter<File> emitter) {
        subscribeExport(activity, draft, mvProcessor, tmpFile, cacheFile, mvpPresenter, emitter);
      }
    }).subscribeOn(AppSchedulers.ASYNC).observeOn(AppSchedulers.MAIN);
  }

  /**
   * Runs the render and routes its outcome. The move to the cache name happens in doOnComplete,
   * before onExportSuccess emits cacheFile, so subscribers only ever receive a complete file.
   * Intermediate progress values are dropped by the empty consumer.
   */
  private static void subscribeExport(HostActivity activity, final MVDraft draft,
      BitmapTextureFilter mvProcessor, final File tmpFile, final File cacheFile,
      final MvpPresenter mvpPresenter, final ObservableEmitter<File> emitter) {
    exportWithProgress(activity, draft, mvProcessor, tmpFile)
        .doOnComplete(
            new Action() {
              @Override
              public void run() throws Exception {
                moveFile(tmpFile, cacheFile);
              }
            })
        .observeOn(AppSchedulers.MAIN)
        .subscribe(
            Functions.emptyConsumer(),
            new Consumer<Throwable>() {
              @Override
              public void accept(Throwable throwable) throws Exception {
                onExportError(tmpFile, draft, emitter, mvpPresenter, throwable);
              }
            },
            new Action() {
              @Override
              public void run() throws Exception {
                onExportSuccess(emitter, cacheFile, tmpFile, draft, mvpPresenter);
              }
            });
  }

  private static void moveFile(File src, File dst) {
    FileUtils2.move(src, dst);
  }

  /**
   * A CancelException marks a user cancel: the partial temp file is deleted and a cancel is
   * logged. Any other error is logged as a failure and its temp file is left in place. In both
   * cases the shared state is reset before the error reaches the caller.
   */
  private static void onExportError(final File tmpFile, final MVDraft draft,
      ObservableEmitter<File> emitter, MvpPresenter mvpPresenter, Throwable throwable) {
    ErrorReporter.report(throwable);

    if (throwable instanceof RxLoadingTransformer.CancelException) {
      if (tmpFile.exists()) {
        tmpFile.delete();
      }
      MVExportLogger.reportEncodeCancel(tmpFile.getAbsolutePath(),
          draft.mPassThroughParams.mSessionId, draft.mEditorProject);
    } else {
      MVExportLogger.reportEncodeFailure(tmpFile.getAbsolutePath(),
          draft.mPassThroughParams.mSessionId, draft.mEditorProject, throwable);
    }

    reset();
    emitter.onError(throwable);
    mvpPresenter.post(new MvEditEvent(1));
  }

  /**
   * The success log still gives the temp path, which is the path reported at encode start.
   */
  private static void onExportSuccess(ObservableEmitter<File> emitter, final File cacheFile,
      final File tmpFile, final MVDraft draft,
      MvpPresenter mvpPresenter) {
    emitter.onNext(cacheFile);
    emitter.onComplete();
    MVExportLogger.reportEncodeSuccess(tmpFile.getAbsolutePath(),
        draft.mPassThroughParams.mSessionId, draft.mEditorProject);
    mvpPresenter.post(new MvEditEvent(1));

    // Release the export resources after a short delay.
    ThreadUtils3.postDelayed(new Runnable() {
      @Override
      public void run() {
        releaseLater();
      }
    }, 500L);
  }

  private static void releaseLater() {
    reset();
  }

  /**
   * Wraps the SDK render in a determinate progress dialog whose cancel listener goes to
   * onCancelClicked; the render itself is subscribed on the async scheduler.
   */
  private static Observable<RxLoadingTransformer.ProgressValue<File>> exportWithProgress(
      HostActivity activity, final MVDraft draft, final BitmapTextureFilter mvProcessor,
      final File outputFile) {
    RxLoadingTransformer.LoadingOptions builder = new RxLoadingTransformer.LoadingOptions(activity)
        .setOnCancelListener(dialog -> onCancelClicked(dialog))
        .setCancelable(false)
        .setIndeterminate(false)
        .setMessageResId(R.string.processing_and_wait);

    return Observable
        .create(new ObservableOnSubscribe<RxLoadingTransformer.ProgressValue<File>>() {
          @Override
          public void subscribe(ObservableEmitter<RxLoadingTransformer.ProgressValue<File>> emitter)
              throws Exception {
            renderVideo(outputFile, draft, mvProcessor, emitter);
          }
        })
        .compose(new RxLoadingTransformer<RxLoadingTransformer.ProgressValue<File>>(builder))
        .subscribeOn(AppSchedulers.ASYNC);
  }

  /**
   * Cancelling the session leads its listener's onCancelled to emit CancelException, which
   * onExportError handles as a cancel. Clearing the field leaves reset nothing to release for this
   * session.
   */
  private static void onCancelClicked(DialogInterface dialog) {
    if (exportSession != null) {
      exportSession.cancel();
      exportSession = null;
    }
    ToastUtil.normal(R.string.cancelled);
    MvEditLogger.logCloseToastClick();
  }

  /**
   * Configures and runs one SDK export of the draft's project into outputFile. One ProgressValue
   * with a maximum of 100 is reused for every emission. Export size starts from SDK defaults and
   * is reduced only when the configured MV width is smaller than the track's shorter side.
   */
  private static void renderVideo(
      File outputFile,
      final MVDraft draft, BitmapTextureFilter mvProcessor,
      final ObservableEmitter<RxLoadingTransformer.ProgressValue<File>> emitter) throws EditorSdk2InternalErrorException, IOException {
    final RxLoadingTransformer.ProgressValue<File> progress;
    progress = new RxLoadingTransformer.ProgressValue<File>(outputFile, 100);
    EditorSdk2.VideoEditorProject renderContext = draft.mEditorProject;
    EditorSdk2.ExportOptions exportOptions = EditorSdk2Utils.createDefaultExportOptions();

    EditorSdk2.ProbedFile probedFile = renderContext.trackAssets[0].probedAssetFile;
    // The width used is half the stream width, e.g. a 1440x1280 stream gives trackWidth 720 and
    // trackHeight 1280.
    double trackWidth = probedFile.streams[probedFile.videoStreamIndex].width / 2;
    double trackHeight = probedFile.streams[probedFile.videoStreamIndex].height;
    MvEncodeConfig encodeConfig = PublishConfigs.getMvEncodeConfig();

    // Portrait case: with mWidth 576 and the 720x1280 track, width becomes 576, ratio 0.8 and
    // height 1024. The x264 preset and params are applied only when scaling down.
    if (trackWidth < trackHeight) {
      if ((double) encodeConfig.mWidth < trackWidth) {
        exportOptions.width = encodeConfig.mWidth;
        double ratio = encodeConfig.mWidth / trackWidth;
        exportOptions.height = (int) (trackHeight * ratio);
        exportOptions.x264Preset = encodeConfig.mX264Preset;
        exportOptions.x264Params = encodeConfig.mX264Params;
      }
    } else if (encodeConfig.mWidth < trackHeight) {
      double ratio = encodeConfig.mWidth / trackHeight;
      exportOptions.width = (int) (trackWidth * ratio);
      exportOptions.height = encodeConfig.mWidth;
      exportOptions.x264Preset = encodeConfig.mX264Preset;
      exportOptions.x264Params = encodeConfig.mX264Params;
    }

    exportSession = new EditorExportTask(Activities.getCurrent(), renderContext,
        outputFile.getAbsolutePath(), exportOptions, 1);
    exportSession.setExportParams(draft.mPassThroughParams.mSessionId, PassThroughLogs.buildClipExportParams(draft.mPassThroughParams), com.kwai.video.clipkit.ExportParams.create(draft.mEditorProject, exportOptions));

    // Frame filter requests go through a composite holding one MvEditFilter built from the draft
    // and the processor passed to export.
    exportSession.setExternalFilterRequestListenerV2(new CompositeFilterListener(Arrays.asList(
        new ExternalFilterRequestListenerV2[]{new MvEditFilter(null, draft, mvProcessor)})));
    exportSession.setExportEventListener(new ExportEventListener() {
      // Starts at 0, so a progress value that rounds down to 0% is never emitted.
      private int lastPercent;

      @Override
      public void onFinished(ExportTask exportTask, EditorSdk2.RenderRange[] renderRanges) {
        // Forces a final 100% before completing, even if the last progress callback reported less.
        progress.progress = 100;
        try {
          emitter.onNext(progress);
          emitter.onComplete();
        } catch (Throwable e) {
          emitter.onError(e);
        }
      }

      @Override
      public void onProgress(ExportTask exportTask, double v) {
        // Truncates the fraction, so 0.456 gives 45, and repeated percentages are skipped to limit
        // UI updates.
        int percent = (int) (100.0 * v);
        if (percent == lastPercent) {
          return;
        }
        lastPercent = percent;
        progress.progress = percent;
        // Emission failures are turned into stream errors rather than thrown back into the SDK
        // callback.
        try {
          emitter.onNext(progress);
        } catch (Throwable e) {
          emitter.onError(e);
        }
      }

      @Override
      public void onError(ExportTask exportTask) {
        // When the task carries an SDK error, its type, code and message are wrapped for logging;
        // otherwise a generic exception is used.
        if (exportTask != null && exportTask.getError() != null) {
          EditorSdk2.EditorSdkError error = exportTask.getError();
          emitter.onError(PublishLogUtils.createErrorThrowable(error.type, error.code, error.message, ""));
        } else {
          emitter.onError(new Exception("unknown error"));
        }
      }

      @Override
      public void onCancelled(ExportTask exportTask) {
        emitter.onError(new RxLoadingTransformer.CancelException());
      }
    });

    exportSession.run();
  }

  /**
   * Builds the cache key from everything that affects the rendered output. The key covers the
   * template id, each material's replacement path (or its original path when none is set), and the
   * music id, type, URL, file and clip start. It also covers the effect preset, the lyrics and
   * essay flags, the essay items and the essay id. The concatenation is MD5-hashed so it fits in a
   * file name. With no template elements it returns the empty string without hashing.
   */
  public static String buildExportKey(MVDraft draft) {
    if (CollectionUtils.isEmpty(draft.mTemplateElements)) {
      return "";
    }
    List<MVMaterialReplace> materials = draft.mTemplateElements;
    StringBuilder sb = new StringBuilder();
    sb.append(draft.mTemplate.mId);
    for (MVMaterialReplace material : materials) {
      if (material.mReplaceFilePath != null) {
        sb.append(material.mReplaceFilePath);
      } else {
        sb.append(material.mOriginFilePath);
      }
    }
    MusicInfo musicInfo = draft.mMusicInfo;
    if (musicInfo != null) {
      sb.append(musicInfo.mMusic.mId);
      sb.append(musicInfo.mMusic.mType);
      sb.append(musicInfo.mMusic.mUrl);
      sb.append(musicInfo.mFilePath);
      sb.append(musicInfo.mClipInfo.mStartTime);
    }
    if (draft.mMusicEffect != null) {
      sb.append(draft.mMusicEffect.mAveePresetType);
    }
    sb.append(draft.mIsLyricsOpen);
    if (!CollectionUtils.isEmpty(draft.mEssayItems)) {
      sb.append(draft.mEssayItems.toString());
    }
    sb.append(draft.mIsEssayOpen);
    sb.append(draft.mEssayId);
    return TextUtils.isEmpty(sb) ? "" : HashUtils.md5(sb.toString());
  }

  /**
   * Releases the export session and processor if present and clears the busy flag. Each field is
   * nulled after release, so repeated calls release nothing twice.
   */
  static void reset() {
    if (exportSession != null) {
      exportSession.release();
      exportSession = null;
    }
    if (mvProcessor != null) {
      mvProcessor.release();
      mvProcessor = null;
    }

    exporting = false;
  }
}
