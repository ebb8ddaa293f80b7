/*
 * Drives the play/pause button and keeps it in sync with the editor, where selected means playing.
 * The selection is set from the editor at bind time and updated by a session listener on every
 * pause or play event. A fragment lifecycle callback restores the user's last choice whenever the
 * sheet fragment resumes. Dismiss listeners remove both the session listener and the lifecycle
 * callback when the sheet is dismissed.
 */
package com.dalrario.kwik.edit.video.mosaic.presenter;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.dalrario.kwik.app.fragment.BaseFragment2;
import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.edit.R;
import com.dalrario.kwik.edit.video.mosaic.session.MosaicEditState;
import com.dalrario.kwik.edit.video.mosaic.core.state.MosaicEditContext;
import com.dalrario.kwik.media.edit.MediaEditor;
import com.kwai.video.editorsdk2.PreviewPlayer;

public final class PlayPausePresenter extends MosaicBasePresenter {

  private ImageView playPauseView;
  /**
   * Starts true, so playback resumes on fragment resume until the user pauses with the button;
   * only onPlayPauseClicked changes it.
   */
  boolean resumeOnShow = true;

  @Override
  protected void onViewBound() {
    super.onViewBound();
    playPauseView = (ImageView) findView(R.id.play_pause_view);
  }

  @Override
  protected void onModelBound(MosaicEditState model, MosaicEditContext context) {
    super.onModelBound(model, context);

    playPauseView.setVisibility(View.VISIBLE);

    Drawable playPauseDrawable =
        DesignDrawables.checkableResources(R.drawable.ic_download_play, R.drawable.ic_download_pause);
    playPauseView.setImageDrawable(playPauseDrawable);
    playPauseView.setOnClickListener(this::onPlayPauseClicked);
    playPauseView.setSelected(getContext2().mediaEdit.isPlaying());

    MediaEditor.EditSessionListener sessionListener = new MediaEditor.EditSessionListener() {
      @Override
      public void onPause(PreviewPlayer player) {
        super.onPause(player);
        playPauseView.setSelected(false);
      }

      @Override
      public void onPlay(PreviewPlayer player) {
        super.onPlay(player);
        playPauseView.setSelected(true);
      }
    };
    getContext2().mediaEdit.addListener(sessionListener);
    // The cast fixes the lambda's type as BottomSheetDismissListener. Removal happens on dismiss,
    // not in onDestroy.
    getContext2().fragment.addDismissListener(
        (BaseFragment2.BottomSheetDismissListener) dialog -> removeSessionListener(sessionListener, dialog));

    FragmentManager.FragmentLifecycleCallbacks lifecycleCallback =
        new FragmentManager.FragmentLifecycleCallbacks() {
        @Override
        public void onFragmentResumed(FragmentManager f, Fragment fragment) {
          // Callbacks fire for every fragment in this manager, so only the sheet fragment itself
          // is handled.
          if (fragment != getContext2().fragment) {
            return;
          }
          if (resumeOnShow) {
            getContext2().mediaEdit.resume();
          } else {
            getContext2().mediaEdit.pause();
          }
        }
      };
    // The manager is captured once, so unregistering on dismiss uses the same instance. Passing
    // false limits the callbacks to fragments held directly by this manager.
    FragmentManager mgr = getContext2().fragment.getFragmentManager();
    mgr.registerFragmentLifecycleCallbacks(lifecycleCallback, false);
    getContext2().fragment.addDismissListener(
        (BaseFragment2.BottomSheetDismissListener) dialog -> removeLifecycleCallbacks(mgr, lifecycleCallback, dialog));
  }

  private void onPlayPauseClicked(View v) {
    // Selection is flipped first and then read back. An unselected button therefore becomes
    // selected, resumes playback and sets resumeOnShow to true.
    playPauseView.setSelected(!playPauseView.isSelected());
    if (playPauseView.isSelected()) {
      getContext2().mediaEdit.resume();
      resumeOnShow = true;
    } else {
      getContext2().mediaEdit.pause();
      resumeOnShow = false;
    }
  }

  private void removeSessionListener(MediaEditor.EditSessionListener listener, BaseFragment2 dialog) {
    getContext2().mediaEdit.removeListener(listener);
  }

  private static void removeLifecycleCallbacks(FragmentManager mgr,
      FragmentManager.FragmentLifecycleCallbacks lifecycleCallback, BaseFragment2 dialog) {
    mgr.unregisterFragmentLifecycleCallbacks(lifecycleCallback);
  }
}
