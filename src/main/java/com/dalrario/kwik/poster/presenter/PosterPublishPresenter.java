/*
 * Handles the Next button, which turns the edited poster into a publish request. A click snapshots
 * the poster from the layout, picks a timestamped output file, logs the click, and builds the
 * publish Intent on the IO scheduler behind a cancellable loading dialog. The Intent starts the
 * publish activity, and its result decides whether a draft is saved and whether the output file is
 * deleted. The poster and outputFile fields carry state from the click to the background build and
 * the result callback. A PosterEditEvent for the current poster enables the button and a
 * PosterDeleteEvent disables it.
 */
package com.dalrario.kwik.poster.presenter;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.protobuf.nano.MessageNano;
import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.app.activity.log.ErrorReporter;
import com.dalrario.kwik.model.Music;
import com.dalrario.kwik.model.MusicInfo;
import com.dalrario.kwik.model.VideoContext;
import com.dalrario.kwik.module.impl.publish.PublishIntentParams;
import com.dalrario.kwik.module.impl.publish.PublishModuleBridge;
import com.dalrario.kwik.module.impl.publish.PublishIntentUtils;
import com.dalrario.kwik.module.impl.publish.passthrough.UselessResource;
import com.dalrario.kwik.module.impl.ModuleLoader;
import com.dalrario.kwik.poster.R;
import com.dalrario.kwik.poster.context.PosterPresenterContext;
import com.dalrario.kwik.poster.event.PosterDeleteEvent;
import com.dalrario.kwik.poster.event.PosterEditEvent;
import com.dalrario.kwik.poster.model.Poster;
import com.dalrario.kwik.poster.model2.PosterDraftModel;
import com.dalrario.kwik.poster.render.PosterExporter;
import com.dalrario.kwik.poster.render.PosterFiles;
import com.dalrario.kwik.poster.report.PosterLogger;
import com.dalrario.kwik.poster.render.PosterDraftUtils;
import com.dalrario.kwik.poster.widget.PosterLayout;
import com.dalrario.kwik.mvps.Presenter;
import com.dalrario.kwik.retrofit.GsonHolder;
import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.util.ResourceUtils;
import com.dalrario.kwik.util.ToastUtil;
import com.dalrario.kwik.util.UgcParamsUtils;
import com.dalrario.kwik.util.music.MusicUtils;
import com.dalrario.kwik.util.rx.RxLoadingTransformer;
import com.dalrario.retrofit.utils.KwaiSchedulers;
import com.dalrario.util.DensityUtils;
import com.dalrario.util.DoubleTimeUnit;
import com.dalrario.util.ThreadPools;
import com.dalrario.util.TouchFeedbackUtils;
import com.dalrario.util.file.FileUtils2;
import com.kwai.video.editorsdk2.EditorSdk2Utils;
import com.kwai.video.editorsdk2.model.nano.EditorSdk2;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class PosterPublishPresenter extends Presenter<PosterDraftModel, PosterPresenterContext> {
  /**
   * Corner radius of the Next button background, converted once from 12 dp to pixels.
   */
  private static final int BUTTON_RADIUS = DensityUtils.dpToPx(12.0F);

  /**
   * Set on each click and read later by the background build, the result callback and the deletion
   * tasks; a new click replaces it.
   */
  File outputFile;

  /**
   * Poster captured from the layout at click time; it is stored into the model only after a
   * successful post.
   */
  Poster poster;

  Disposable subscription;

  private TextView nextButton;
  private PosterLayout posterLayout;

  @Override
  protected void onViewBound() {
    super.onViewBound();
    nextButton = (TextView) findView(R.id.next);
    posterLayout = (PosterLayout) findView(R.id.poster_layout);
    EventBus.getDefault().register(this);
  }

  @Override
  protected void onModelBound(PosterDraftModel model, PosterPresenterContext context) {
    super.onModelBound(model, context);
    if (!isModelBound()) {
      Drawable creator = DesignDrawables.colorStatesWithFlag(R.color.color_ff6000, BUTTON_RADIUS, true);
      nextButton.setBackground(creator);
      // Starts disabled until a PosterEditEvent for the current poster enables it.
      nextButton.setEnabled(false);
      nextButton.setTextColor(ResourceUtils.getColor(R.color.color_main_contrast_color));
    }
    // The click listener is set on every bind, unlike the styling above, which is guarded by
    // isModelBound().
    nextButton.setOnClickListener(this::onNextClick);
    TouchFeedbackUtils.setScaleFeedback(nextButton);
  }

  void onNextClick(View v) {
    Poster currentPoster = getContext2().poster;
    if (currentPoster == null || currentPoster.mPosterLayoutInfo == null) {
      return;
    }

    PosterDraftModel model = getModel();
    Music music = model.mMusicInfo != null ? model.mMusicInfo.mMusic : null;

    Poster submitPoster = posterLayout.getPoster();
    poster = submitPoster;
    // Named after the current time in milliseconds, so each click gets its own path from
    // PosterFiles.getUserDir.
    outputFile = PosterFiles.getUserDir(String.valueOf(System.currentTimeMillis()));

    String musicId = null;
    if (music != null) {
      // type 6 is music picked from local storage
      musicId = music.mType == 6 ? "local" : music.mId;
    }
    PosterLogger.logClickNext(submitPoster, musicId);

    RxLoadingTransformer.LoadingOptions initializer = new RxLoadingTransformer.LoadingOptions();
    // Cancelling the loading dialog disposes the build subscription, so the Intent is dropped
    // before launchPublish runs.
    initializer.setOnCancelListener(m -> cancelSubscription(m));
    // buildPublishIntentFor reads outputFile, which is why outputFile is assigned above before
    // subscribing.
    subscription = Observable.fromCallable(() -> buildPublishIntentFor(submitPoster))
      .compose(new RxLoadingTransformer<>(initializer))
      .subscribeOn(KwaiSchedulers.IO)
      .observeOn(KwaiSchedulers.MAIN)
      .subscribe(this::launchPublish, this::showBuildError);
  }

  private void cancelSubscription(DialogInterface m) {
    subscription.dispose();
  }

  private Intent buildPublishIntentFor(Poster poster) {
    return buildPublishIntent2(poster, outputFile);
  }

  /**
   * Fills PublishIntentParams from the model and the layout and asks the publish module bridge for
   * the Intent. It writes the exported animated assets into model.editorProject, so that project
   * must already exist. When reached from onNextClick it runs on the IO scheduler.
   */
  Intent buildPublishIntent2(Poster poster, File outputFile) {
    PosterDraftModel model = getModel();
    Music music = model.mMusicInfo != null ? model.mMusicInfo.mMusic : null;
    MusicInfo passThroughMusicInfo = model.mPassThroughParams.mMusicInfo;
    Music passThroughMusic = passThroughMusicInfo == null ? null : passThroughMusicInfo.mMusic;
    // Example: no music and two GIF nodes gives 1; no music and no GIF nodes gives 0.
    int useMode = posterLayout.getGifNodeCount() > 0 || music != null ? 1 : 0;
    EditorSdk2.VideoEditorProject project = model.editorProject;
    List<EditorSdk2.AnimatedSubAsset> animatedAssets = PosterExporter.exportAnimatedAssets(posterLayout, poster, outputFile);
    EditorSdk2.AnimatedSubAsset[] animatedArray = new EditorSdk2.AnimatedSubAsset[animatedAssets.size()];
    animatedAssets.toArray(animatedArray);
    project.animatedSubAssets = animatedArray;

    // The project is serialized here, after animatedSubAssets is set, so the exported assets are
    // part of the bytes.
    PublishIntentParams publishIntentParams = new PublishIntentParams(MessageNano.toByteArray(project));
    // mode 3 when the poster has neither music nor GIF nodes
    publishIntentParams.mEncodeMediaType = useMode == 0 ? 3 : 1;
    publishIntentParams.mDraftId = model.mDraftId;
    publishIntentParams.mMusic = music;

    VideoContext videoContext = buildPublishStatInfo(project, poster.mId);
    publishIntentParams.mVideoContextJson = GsonHolder.GSON.toJson(videoContext);
    publishIntentParams.mPassThroughParams = model.mPassThroughParams;

    // Music of type 6 always gets fresh UGC params; other music that differs from the pass-through
    // music clears them; music equal to the pass-through music, including both null, keeps them.
    if (music != null && music.mType == 6) {
      publishIntentParams.mPassThroughParams.mUgcParams = UgcParamsUtils.create();
    } else if (!Objects.equals(music, passThroughMusic)) {
      publishIntentParams.mPassThroughParams.mUgcParams = null;
    }

    publishIntentParams.mPassThroughParams.mPosterTemplateId = String.valueOf(poster.mId);
    List<UselessResource> uselessResources = new ArrayList<>();
    // Records the output file's path as a useless resource in the pass-through params.
    uselessResources.add(new UselessResource(outputFile.getAbsolutePath()));
    publishIntentParams.mPassThroughParams.mUselessResources = uselessResources;
    return ModuleLoader.getModule(PublishModuleBridge.class)
      .buildPublishIntent(publishIntentParams);
  }

  /**
   * Fills the video context for publish statistics; any failure is reported and the partly filled
   * object is still returned, so a failing computation does not stop the Intent from being built.
   */
  VideoContext buildPublishStatInfo(EditorSdk2.VideoEditorProject project, int siteId) {
    VideoContext videoContext = new VideoContext();
    try {
      videoContext.mOriginWidth = EditorSdk2Utils.getComputedWidth(project);
      videoContext.mOriginHeight = EditorSdk2Utils.getComputedHeight(project);
      videoContext.mOriginDuration = (long) DoubleTimeUnit.SECONDS.toMillis(EditorSdk2Utils.getComputedDuration(project));
      // Example: with an empty draft id and publish source "album" this yields "previewalbum";
      // with a draft id it yields "previewdraft".
      videoContext.mFromPage = "preview" + (TextUtils.isEmpty(getModel().mDraftId) ? getModel().mPassThroughParams.mPublishSource : "draft");
      videoContext.mPosterTemplateId = String.valueOf(siteId);
      Music defaultMusic = null;
      if (getModel().mMusicInfo != null) {
        defaultMusic = getModel().mMusicInfo.mMusic;
      }

      if (defaultMusic != null) {
        videoContext.mOnlineMusicMeta = new JSONObject(MusicUtils.toJson(defaultMusic).toString());
      }
    } catch (Throwable throwable) {
      ErrorReporter.report(throwable);
    }
    return videoContext;
  }

  void launchPublish(Intent intent) {
    HostActivity activity = getContext2().activity;
    activity.startActivityForCallback(intent, 0, (requestCode, resultCode, data) -> onPublishResult(activity, requestCode, resultCode, data));
  }

  private void onPublishResult(HostActivity activity, int requestCode, int resultCode, Intent data) {
    // A post result saves the draft and deletes the output on the IO executor; a result that is
    // neither post nor draft only deletes the output; a draft result keeps it.
    boolean publishSuccess = PublishIntentUtils.isPostResult(data);
    boolean draftSaved = PublishIntentUtils.isDraftResult(data);
    if (publishSuccess) {
      String resultPath = PublishIntentUtils.getShareText(data);
      // The click-time snapshot replaces the model's poster before saveDraft reads the model on
      // the IO executor.
      getModel().mPoster = poster;
      ThreadPools.IO_EXECUTOR.execute(() -> onPublishSuccess(resultPath));
    } else if (!draftSaved) {
      ThreadPools.IO_EXECUTOR.execute(() -> deleteOutputFile());
    }
    // Only a draft or post result closes this screen, passing the data back with RESULT_OK; any
    // other result leaves the editor open.
    if (PublishIntentUtils.isDraftOrPostResult(data)) {
      activity.setResult(Activity.RESULT_OK, data);
      activity.finish();
    }
  }

  private void onPublishSuccess(String path) {
    // Runs on the IO executor; the draft is saved first, then the output file is deleted.
    PosterDraftUtils.saveDraft(getModel(), path);
    FileUtils2.deleteFile(outputFile);
  }

  private void deleteOutputFile() {
    FileUtils2.deleteFile(outputFile);
  }

  void showBuildError(Throwable throwable) {
    if (throwable != null) {
      ErrorReporter.report(throwable);
    }
    // The toast is shown even when the throwable is null.
    ToastUtil.error(R.string.poster_build_err);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(PosterDeleteEvent e) {
    nextButton.setEnabled(false);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(PosterEditEvent e) {
    Poster poster = e.poster;
    // Ignores edit events for posters other than the current one.
    if (!Objects.equals(poster, getContext2().poster)) {
      return;
    }
    nextButton.setEnabled(true);
  }
}
