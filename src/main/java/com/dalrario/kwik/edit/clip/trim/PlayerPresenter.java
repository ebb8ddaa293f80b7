/*
 * Attaches the preview player to the player view, gives the view the project's aspect ratio and
 * seeks to the clip start. The player is detached from the view on fragment pause and re-attached
 * on resume if it is missing. It is also re-attached whenever the media editor reports a newly
 * attached player. updateLayout fits the view to either the parent's height or its width by
 * comparing aspect ratios, and waits until the parent has been measured.
 */
package com.dalrario.kwik.edit.clip.trim;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.dalrario.kwik.edit.R;
import com.dalrario.kwik.edit.clip.export.ClipExportState;
import com.dalrario.kwik.edit.clip.session.EditSession;
import com.dalrario.kwik.edit.video.widget.VideoEditPlayerView;
import com.dalrario.kwik.media.edit.MediaEditor;
import com.kwai.video.editorsdk2.EditorSdk2Utils;
import com.kwai.video.editorsdk2.PreviewPlayer;

public final class PlayerPresenter extends ClipBasePresenter {
  VideoEditPlayerView playerView;

  @Override
  protected void onViewBound() {
    super.onViewBound();
    playerView = (VideoEditPlayerView) findView(R.id.player_view);
  }

  @Override
  protected void onModelBound(ClipExportState model, EditSession session) {
    super.onModelBound(model, session);

    addFragmentCallback(new FragmentManager.FragmentLifecycleCallbacks() {
      @Override
      public void onFragmentResumed(FragmentManager fm, Fragment f) {
        super.onFragmentResumed(fm, f);
        // The pause handler clears the player, so resume only re-attaches when the view has none.
        if (playerView.getPlayer() == null) {
          playerView.setPreviewPlayer(playerController.getPlayer());
        }

        playerView.onResume();
      }

      @Override
      public void onFragmentPaused(FragmentManager fm, Fragment f) {
        super.onFragmentPaused(fm, f);
        playerView.onPause();
        playerView.setPreviewPlayer(null);
      }
    });

    playerController.addListener(new MediaEditor.EditSessionListener() {
      @Override
      public void onPlayerAttached(PreviewPlayer player) {
        super.onPlayerAttached(player);
        // This listener is never removed, so it skips work once the presenter is destroyed.
        if (isDestroyed()) {
          return;
        }

        playerView.setPreviewPlayer(player);
      }
    });

    playerView.setPreviewPlayer(playerController.getPlayer());

    // The float cast keeps the fraction. For example, 1080 by 1920 gives 0.5625 instead of 0.
    float aspectRatio = (float) EditorSdk2Utils.getComputedWidth(model.project)
        / EditorSdk2Utils.getComputedHeight(model.project);

    playerView.setRatio(aspectRatio);
    playerView.setVisibility(View.VISIBLE);
    playerView.onResume();

    // Clip times are in milliseconds and seekTo takes seconds. For example, 2500 becomes 2.5.
    playerController.seekTo(model.result.mClipStartTime / 1000.0);

    updateLayout();
  }

  void updateLayout() {
    View parent = (View) playerView.getParent();
    final int parentWidth = parent.getWidth();
    final int parentHeight = parent.getHeight();
    if (parentWidth == 0 || parentHeight == 0) {
      // Parent might not layout yet, observe layout changes
      parent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
          // The listener removes itself first so it fires once. The retry then either lays out the
          // view or registers a fresh listener if the size is still zero.
          parent.getViewTreeObserver().removeOnGlobalLayoutListener(this);
          updateLayout();
        }
      });
      return;
    }

    ViewGroup.LayoutParams params = playerView.getLayoutParams();

    ClipExportState model = getModel();
    float aspectRatio = (float) EditorSdk2Utils.getComputedWidth(model.project)
        / EditorSdk2Utils.getComputedHeight(model.project);
    // For example, a 0.5625 video in a 1080 by 1200 parent (0.9) is narrower than the parent, so
    // it fills the height. A 1.78 video fills the width. Equal ratios take the width branch.
    if (aspectRatio < (float) parentWidth / parentHeight) {
      // The params are only changed and a layout requested when they differ. This matters because
      // the method can run from a global layout callback, and an unconditional requestLayout would
      // trigger another pass each time.
      if (params.width != ViewGroup.LayoutParams.WRAP_CONTENT
          || params.height != ViewGroup.LayoutParams.MATCH_PARENT) {
        // Player is in tall mode (width less than parent), so fit in height
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        playerView.requestLayout();
      }
    } else {
      if (params.width != ViewGroup.LayoutParams.MATCH_PARENT
          || params.height != ViewGroup.LayoutParams.WRAP_CONTENT) {
        // Player is in wide mode (width greater than parent), so fit in width
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        playerView.requestLayout();
      }
    }
  }
}
