/*
 * Connects the preview player view to the media editor's PreviewPlayer and sizes the view from the
 * project. The player is attached at bind, whenever the editor reports a new player session, and
 * on fragment resume if the view has none; it is detached on fragment pause. TrimEvents from the
 * event bus are stored and applied as enabled state plus animation. A RefreshEvent resizes the
 * view and then replays the last stored state against the new size.
 */
package com.dalrario.kwik.edit.video.panel;

import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.dalrario.kwik.edit.R;
import com.dalrario.kwik.edit.video.context2.EditContext;
import com.dalrario.kwik.edit.video.event.RefreshEvent;
import com.dalrario.kwik.edit.video.panel.event.TrimEvent;
import com.dalrario.kwik.edit.video.model.EditState;
import com.dalrario.kwik.edit.video.project.ProjectSizeUtils;
import com.dalrario.kwik.edit.video.project.ViewTransitionUtils;
import com.dalrario.kwik.edit.video.widget.VideoEditPlayerView;
import com.dalrario.kwik.media.edit.MediaEditor;
import com.dalrario.kwik.mvps.event.Presenter;
import com.kwai.video.editorsdk2.PreviewPlayer;

public final class PlayerPresenter extends EditPresenter {
  VideoEditPlayerView playerView;
  /**
   * This holds the last TrimEvent applied. It is null until the first one arrives, which is why
   * the RefreshEvent handler checks it before replaying.
   */
  TrimEvent playbackState;

  @Override
  protected void onViewBound() {
    super.onViewBound();
    playerView = (VideoEditPlayerView) findView(R.id.player_view);
  }

  @Override
  protected void onModelBound(EditState state, EditContext context) {
    super.onModelBound(state, context);
    addFragmentCallback(
        new FragmentManager.FragmentLifecycleCallbacks() {
          @Override
          public void onFragmentResumed(FragmentManager fm, Fragment f) {
            super.onFragmentResumed(fm, f);
            // The editor's player is attached only when the view has none, such as after the pause
            // handler cleared it, so an already attached player is kept.
            if (playerView.getPlayer() == null) {
              playerView.setPreviewPlayer(editor.getPlayer());
            }
            playerView.onResume();
          }

          @Override
          public void onFragmentPaused(FragmentManager fm, Fragment f) {
            super.onFragmentPaused(fm, f);
            playerView.onPause();
            // Detaching on pause leaves the null that the resume handler checks before it attaches
            // the editor's current player again.
            playerView.setPreviewPlayer(null);
          }
        });
    editor.addListener(
        new MediaEditor.EditSessionListener() {
          @Override
          public void onPlayerAttached(PreviewPlayer session) {
            super.onPlayerAttached(session);
            playerView.setPreviewPlayer(session);
          }
        });
    eventBus.register(
        new Presenter<TrimEvent>() {
          @Override
          public void onEvent(TrimEvent event) {
            applyPlaybackState(event);
          }
        });
    eventBus.register(
        new Presenter<RefreshEvent>() {
          @Override
          public void onEvent(RefreshEvent event) {
            updatePlayerSize();
            if (playbackState != null) {
              applyPlaybackState(new TrimEvent(playbackState, 0));
            }
          }
        });

    updatePlayerSize();
    playerView.setPreviewPlayer(editor.getPlayer());
    playerView.onResume();
  }

  void applyPlaybackState(TrimEvent event) {
    playbackState = event;
    // Only state 2 enables the view; every other state disables it.
    playerView.setEnabled(event.state == 2);
    ViewTransitionUtils.animateView(playerView, event);
  }

  private void updatePlayerSize() {
    if (isDestroyed()) {
      return;
    }
    Pair<Integer, Integer> viewSize =
        ProjectSizeUtils.computeDisplaySize(getModel().mEditorSdkProject);
    ViewGroup.LayoutParams params = playerView.getLayoutParams();
    // The new size is written into the existing params and applied with setLayoutParams, which
    // requests a layout.
    params.width = viewSize.first;
    params.height = viewSize.second;
    playerView.setLayoutParams(params);
    // The view is made visible only after it has its computed size.
    playerView.setVisibility(View.VISIBLE);
  }
}
