/*
 * Drives the live video preview of the selected poster. A PosterEditEvent for the current poster
 * sizes the preview view and cancels any pending load. The first time it builds an editor project
 * off the main thread; once the model holds a project, it re-renders the poster image and swaps it
 * into the first track. The built project and a MediaEditor are stored in the model and in the
 * shared presenter context, where an activity lifecycle adapter resumes, pauses and releases that
 * editor. Layout changes of the poster view resize the preview, and a PosterPreviewEvent is posted
 * once a frame or a new image is ready.
 */
package com.dalrario.kwik.poster.presenter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.dalrario.kwik.app.base.result.ActivityLifecycleAdapter;
import com.dalrario.kwik.app.activity.log.ErrorReporter;
import com.dalrario.kwik.media.edit.MediaEditor;
import com.dalrario.kwik.mvps.Presenter;
import com.dalrario.kwik.poster.R;
import com.dalrario.kwik.poster.context.PosterPresenterContext;
import com.dalrario.kwik.poster.event.PosterDeleteEvent;
import com.dalrario.kwik.poster.event.PosterEditEvent;
import com.dalrario.kwik.poster.event.PosterPreviewEvent;
import com.dalrario.kwik.poster.event.PosterReloadEvent;
import com.dalrario.kwik.poster.model.Poster;
import com.dalrario.kwik.poster.model2.PosterDraftModel;
import com.dalrario.kwik.poster.render.PosterExporter;
import com.dalrario.kwik.poster.widget.PosterLayout;
import com.dalrario.kwik.util.EditorSdkInitializer;
import com.dalrario.retrofit.utils.KwaiSchedulers;
import com.kwai.video.editorsdk2.PreviewPlayer;
import com.kwai.video.editorsdk2.PreviewTextureView;
import com.kwai.video.editorsdk2.model.nano.EditorSdk2;

import java.util.Objects;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PosterPreviewPresenter extends Presenter<PosterDraftModel, PosterPresenterContext> {
  private PreviewTextureView previewView;
  private PosterLayout posterLayout;

  /**
   * Holds the one in-flight load; each new edit event disposes it before starting another, and
   * onDestroy disposes it as well.
   */
  private Disposable subscription;

  @Override
  protected void onViewBound() {
    super.onViewBound();
    previewView = (PreviewTextureView) findView(R.id.player_view);
    posterLayout = (PosterLayout) findView(R.id.poster_layout);
    EventBus.getDefault().register(this);
  }

  @Override
  protected void onModelBound(PosterDraftModel model, PosterPresenterContext context) {
    super.onModelBound(model, context);
    posterLayout.addOnLayoutChangeListener(this::onLayoutChange);
    // The editor is created asynchronously in applyProject, so each callback checks context.editor
    // for null before using it.
    context.activity.addLifecycleCallback(new ActivityLifecycleAdapter() {
      @Override
      public void onActivityResumed(Activity activity) {
        super.onActivityResumed(activity);
        if (context.editor != null) {
          context.editor.resume();
        }
      }

      @Override
      public void onActivityPaused(Activity activity) {
        super.onActivityPaused(activity);
        if (context.editor != null) {
          context.editor.pause();
        }
      }

      @Override
      public void onActivityDestroyed(Activity activity) {
        super.onActivityDestroyed(activity);
        if (context.editor != null) {
          context.editor.release();
        }
      }
    });
  }

  private void onLayoutChange(View v, int oldLeft, int oldTop, int oldRight, int oldBottom, int left, int top, int right, int bottom) {
    Poster poster = getContext2().poster;
    // Returns early while the context has no poster or the poster has no layout info.
    if (poster == null || poster.mPosterLayoutInfo == null) {
      return;
    }

    int width = poster.mPosterLayoutInfo.mWidth;
    int height = poster.mPosterLayoutInfo.mHeight;

    // fit the preview inside the scaled poster, shrunk by two pixels
    ViewGroup.LayoutParams lp = previewView.getLayoutParams();
    // Example: a 720 by 1280 poster with scaleX 0.5 gives 358 by 638 pixels; scaleX is applied to
    // both sides.
    lp.width = (int) (width * posterLayout.getScaleX()) - 2;
    lp.height = (int) (height * posterLayout.getScaleX()) - 2;

    previewView.requestLayout();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
    if (subscription != null && !subscription.isDisposed()) {
      subscription.dispose();
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(PosterDeleteEvent e) {
    previewView.setVisibility(View.GONE);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(PosterEditEvent e) {
    Poster poster = e.poster;
    // Events for any other poster are dropped, so only the poster currently in the context drives
    // the preview.
    if (!Objects.equals(poster, getContext2().poster)) {
      return;
    }
    int width = poster.mPosterLayoutInfo.mWidth;
    int height = poster.mPosterLayoutInfo.mHeight;

    ViewGroup.LayoutParams lp = previewView.getLayoutParams();
    // Uses the poster's unscaled size here, unlike onLayoutChange, which multiplies by scaleX.
    lp.width = width;
    lp.height = height;

    previewView.requestLayout();

    if (subscription != null && !subscription.isDisposed()) {
      subscription.dispose();
    }
    // The first edit has no project yet and builds one; later edits keep the project and only
    // replace its rendered image.
    if (getModel().editorProject == null) {
      loadProjectAsync(poster);
    } else {
      loadAssetPathAsync(poster);
    }
  }

  private void loadProjectAsync(Poster poster) {
    // buildProject runs on the IO scheduler and the result is applied on the main thread; errors
    // go to ErrorReporter rather than the UI.
    subscription = Observable
      .fromCallable(() -> buildProject(poster))
      .subscribeOn(KwaiSchedulers.IO)
      .observeOn(KwaiSchedulers.MAIN)
      .subscribe(project -> applyProject(poster, project), ErrorReporter::report);
  }

  private static EditorSdk2.VideoEditorProject buildProject(Poster poster) {
    return PosterExporter.buildProject(poster);
  }

  private void applyProject(Poster poster, EditorSdk2.VideoEditorProject project) {
    // The user may have switched posters while the project was building, so a stale result is
    // discarded before it touches the model.
    if (!Objects.equals(poster, getContext2().poster)) {
      return;
    }
    getModel().editorProject = project;
    EditorSdkInitializer.initialize();
    PosterPresenterContext context = getContext2();
    MediaEditor mediaEditor = new MediaEditor(context.activity, getModel().mPassThroughParams);
    mediaEditor.setAVSync(true);
    mediaEditor.setLoop(true);
    mediaEditor.addListener(new MediaEditor.EditSessionListener() {
      @Override
      public void onFrameRender(PreviewPlayer player, double time, long[] args) {
        // Removing itself on the first rendered frame makes the PosterPreviewEvent fire once per
        // editor, not on every frame.
        mediaEditor.removeListener(this);
        if (!Objects.equals(poster, getContext2().poster)) {
          return;
        }
        EventBus.getDefault().post(new PosterPreviewEvent(poster));
      }
    });
    mediaEditor.resume();
    mediaEditor.setProject(project);
    previewView.setPreviewPlayer(mediaEditor.getPlayer());
    previewView.setVisibility(View.VISIBLE);
    // Published to the shared context so the lifecycle adapter and applyAssetPath can reach this
    // editor.
    context.editor = mediaEditor;
    // When music is already chosen, a PosterReloadEvent is posted after the editor exists.
    if (getModel().mMusicInfo != null) {
      EventBus.getDefault().post(new PosterReloadEvent());
    }
  }

  private void loadAssetPathAsync(Poster poster) {
    subscription = Observable
      .fromCallable(() -> resolveAssetPath(poster))
      .subscribeOn(KwaiSchedulers.IO)
      .observeOn(KwaiSchedulers.MAIN)
      .subscribe(assetPath -> applyAssetPath(poster, assetPath), ErrorReporter::report);
  }

  private static String resolveAssetPath(Poster poster) {
    return PosterExporter.renderPosterImage(poster);
  }

  private void applyAssetPath(Poster poster, String path) {
    EditorSdk2.VideoEditorProject project = getModel().editorProject;
    // Without a project from an earlier applyProject there is no track to update, so the new image
    // is dropped.
    if (project == null) {
      return;
    }
    // Only the first track asset is replaced, which requires the project to hold at least one
    // track asset.
    project.trackAssets[0].assetPath = path;

    // Pushes the changed asset path to the running editor so playback shows the new image.
    getContext2().editor.updateProject();
    previewView.setVisibility(View.VISIBLE);
    EventBus.getDefault().post(new PosterPreviewEvent(poster));
  }
}
