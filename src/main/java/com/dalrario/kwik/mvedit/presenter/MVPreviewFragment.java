/*
 * Runs the MV live preview. It builds the template's assets with BuildTask, creates the editor
 * project once per draft, and posts the results on the event bus. Playback follows the hosting
 * fragment: it is paused on fragment pause and resumed on fragment resume unless the user had
 * paused it. A TemplateChangedEvent starts a new build, a MusicEffectChangeEvent rebuilds the
 * current task, and a PlaybackStateEvent records whether playback is paused. When assets are
 * ready, the template element list is updated and TemplateElementsChangedEvent is posted. When the
 * export is ready, the project is built, ProjectReadyEvent is posted and looping playback starts.
 * On a build failure, the template directory is deleted and the activity finishes.
 */
package com.dalrario.kwik.mvedit.presenter;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.dalrario.bugly.Bugly;
import com.dalrario.kwik.app.activity.log.ErrorReporter;
import com.dalrario.kwik.media.edit.MediaEditor;
import com.dalrario.kwik.mvedit.R;
import com.dalrario.kwik.mvedit.build.BuildTask;
import com.dalrario.kwik.mvedit.data.MVMaterialReplace;
import com.dalrario.kwik.mvedit.export.MvTemplateFiles;
import com.dalrario.kwik.mvedit.lyricsedit.context.MVEditContext;
import com.dalrario.kwik.mvedit.draft.MVDraft;
import com.dalrario.kwik.mvedit.presenter.event.TemplateElementsChangedEvent;
import com.dalrario.kwik.mvedit.lyricsedit.event.MusicEffectChangeEvent;
import com.dalrario.kwik.mvedit.presenter.event.PlaybackStateEvent;
import com.dalrario.kwik.mvedit.presenter.event.ProjectReadyEvent;
import com.dalrario.kwik.mvedit.lyricsedit.event.TemplateChangedEvent;
import com.dalrario.kwik.mvps.event.Presenter;
import com.dalrario.kwik.util.ToastUtil;
import com.dalrario.util.CollectionUtils;
import com.dalrario.util.file.FileUtils2;
import com.kwai.FaceMagic.nativePort.FMAEAssetsManager;
import com.kwai.FaceMagic.nativePort.FMAEExport;
import com.kwai.video.editorsdk2.EditorSdk2InternalErrorException;
import com.kwai.video.editorsdk2.EditorSdk2Utils;
import com.kwai.video.editorsdk2.PreviewTextureView;
import com.kwai.video.editorsdk2.model.nano.EditorSdk2;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class MVPreviewFragment extends MVEditBasePresenter {
  PreviewTextureView previewView;
  /**
   * Set from the last PlaybackStateEvent: true when its state is 0. It keeps a user-paused preview
   * paused across fragment resume.
   */
  boolean isPaused;
  /**
   * The most recent task from preparePreview. It stays null until the first build, and until then
   * music effect changes are ignored.
   */
  BuildTask buildTask;

  @Override
  protected void onViewBound() {
    super.onViewBound();
    previewView = (PreviewTextureView) findView(R.id.preview_view);
  }

  @Override
  protected void onModelBound(MVDraft draft, MVEditContext context) {
    super.onModelBound(draft, context);
    showFragment(new FragmentManager.FragmentLifecycleCallbacks() {
      @Override
      public void onFragmentResumed(FragmentManager fm, Fragment f) {
        super.onFragmentResumed(fm, f);

        // When hasEssayFiles() is false, no preview is ever built, so the resume and pause
        // handling is skipped as well.
        if (!hasEssayFiles()) {
          return;
        }

        if (!isPaused) {
          getContext2().mediaEditor.resume();
        }

        // The player may have been detached by onFragmentPaused or by
        // MVEditEntryFragment.startEdit; it is reattached only if missing.
        if (previewView.getPlayer() == null) {
          previewView.setPreviewPlayer(getContext2().mediaEditor.getPlayer());
        }
        previewView.onResume();
      }

      @Override
      public void onFragmentPaused(FragmentManager fm, Fragment f) {
        super.onFragmentPaused(fm, f);

        if (!hasEssayFiles()) {
          return;
        }

        // Reverse of the resume path: the view is paused, the player detached, then the editor
        // paused.
        previewView.onPause();
        previewView.setPreviewPlayer(null);
        getContext2().mediaEditor.pause();
      }
    });

    previewView.setOnClickListener(this::onPreviewClick);

    context.eventBus.register(new Presenter<TemplateChangedEvent>() {
      @Override
      public void onEvent(TemplateChangedEvent event) {
        preparePreview();
      }
    });

    context.eventBus.register(new Presenter<PlaybackStateEvent>() {
      @Override
      public void onEvent(PlaybackStateEvent event) {
        isPaused = event.state == 0;
      }
    });

    context.eventBus.register(new Presenter<MusicEffectChangeEvent>() {
      @Override
      public void onEvent(MusicEffectChangeEvent event) {
        if (buildTask != null) {
          buildTask.rebuild();
        }
      }
    });

    // First build happens at bind; later builds come from TemplateChangedEvent.
    preparePreview();
  }

  private void onPreviewClick(View v) {
    togglePlayback();
  }

  void togglePlayback() {
    MediaEditor editor = getContext2().mediaEditor;
    if (editor.isPlaying()) {
      editor.pause();
    } else {
      editor.resume();
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();

    // getContext2() is checked for null here, while previewView is used without a check below.
    if (getContext2() != null) {
      getContext2().mediaEditor.release();
    }

    previewView.setPreviewPlayer(null);
    previewView.onPause();
  }

  private void preparePreview() {
    if (!hasEssayFiles() || isDestroyed()) {
      return;
    }

    // Each call replaces buildTask with a new task, and rebuilds triggered by music events go to
    // that newest task.
    buildTask = createBuildTask();
    buildTask.start();

    if (previewView.getPlayer() == null) {
      previewView.setPreviewPlayer(getContext2().mediaEditor.getPlayer());
    }
  }

  private BuildTask createBuildTask() {
    return new BuildTask(getContext2().mediaEditor, getModel()) {
      @Override
      protected void onExportReady(FMAEAssetsManager manager, FMAEExport export, List<FMAEAssetsManager.FMAEAssets> previews) {
        // Build callbacks can arrive after the presenter is destroyed, so each one checks first.
        if (isDestroyed()) {
          return;
        }

        try {
          // buildProject returns early when the draft already has a project, but the event,
          // looping and resume below still run.
          buildProject(export);

          getContext2().eventBus.post(new ProjectReadyEvent());

          getContext2().mediaEditor.setLoop(true);

          // Playback starts only while the fragment is resumed; otherwise onFragmentResumed
          // resumes it later unless isPaused is set.
          if (getContext2().fragment.isResumed()) {
            getContext2().mediaEditor.resume();
          }
        } catch (Exception e) {
          ErrorReporter.report(e);
          Bugly.postCaughtException(e);

          // The template files are deleted before the destroyed check, so they are removed even if
          // no UI is left to close. In onError the check comes first.
          FileUtils2.delete(MvTemplateFiles.getTemplateDir(getModel().mTemplate));

          if (isDestroyed()) {
            return;
          }

          getContext2().activity.finish();
          ToastUtil.error(R.string.movie_build_err);
        }
      }

      @Override
      protected void onAssetsReady(FMAEAssetsManager manager, FMAEExport export, List<FMAEAssetsManager.FMAEAssets> previews) {
        if (isDestroyed()) {
          return;
        }

        onAssetsBuilt(previews);
      }

      @Override
      protected void onError(Throwable error) {
        super.onError(error);
        ErrorReporter.report(error);
        Bugly.postCaughtException(error);

        if (isDestroyed()) {
          return;
        }

        FileUtils2.delete(MvTemplateFiles.getTemplateDir(getModel().mTemplate));

        getContext2().activity.finish();
        ToastUtil.error(R.string.movie_build_err);
      }
    };
  }

  /**
   * The stored element list is kept only if its size matches the asset count. For example, with 3
   * assets and 3 stored elements the stored list stays; with 2 stored elements it is replaced by 3
   * new ones built from the assets. The change event is posted in both cases.
   */
  void onAssetsBuilt(List<FMAEAssetsManager.FMAEAssets> assetsList) {
    // Rebuild the element list when it is missing or does not match the template's assets
    if (CollectionUtils.isEmpty(getModel().mTemplateElements) ||
        assetsList.size() != getModel().mTemplateElements.size()) {
      List<MVMaterialReplace> elementList = new ArrayList<>();

      for (FMAEAssetsManager.FMAEAssets assets : assetsList) {
        MVMaterialReplace element = new MVMaterialReplace();
        element.mVisibleTimes = assets.visibleTime;
        // The element's original file is the asset name resolved inside the template directory.
        element.mOriginFilePath =
            new File(MvTemplateFiles.getTemplateDir(getModel().mTemplate), assets.name).getAbsolutePath();
        element.mWidth = assets.width;
        element.mHeight = assets.height;
        element.mRefId = assets.refId;
        elementList.add(element);
      }

      getModel().mTemplateElements = elementList;
    }

    getContext2().eventBus.post(new TemplateElementsChangedEvent());
  }

  void buildProject(FMAEExport export) throws EditorSdk2InternalErrorException, IOException {
    // The project is only created once per draft
    if (isDestroyed() || getModel().mEditorProject != null) {
      return;
    }

    // The second entry of visibleTime() is the end time. For example, [0, 15] clips the template
    // video to the range 0–15.
    float duration = export.visibleTime()[1];
    EditorSdk2.VideoEditorProject project =
        EditorSdk2Utils.createProjectWithFileArray(new String[] {
            MvTemplateFiles.getTemplateVideoFile(getModel().mTemplate).getAbsolutePath() });

    project.trackAssets[0].clippedRange = EditorSdk2Utils.createTimeRange(0.0, duration);
    project.trackAssets[0].alphaInfo = 1;
    project.trackAssets[0].assetTransform = EditorSdk2Utils.createIdentityTransform();
    // The template video's own audio track is silenced.
    project.trackAssets[0].volume = 0f;

    // Margin and padding are opaque black.
    project.marginColor = EditorSdk2Utils.createRGBAColor(0.f, 0.f, 0.f, 1f);
    project.paddingColor = EditorSdk2Utils.createRGBAColor(0.f, 0.f, 0.f, 1f);

    project.decoderTickMethod = 1;
    project.projectFpsCalculateMethod = 2;

    // Stored on the draft so that later builds skip creating the project again.
    getModel().mEditorProject = project;

    applyEditorProject();
  }
}
