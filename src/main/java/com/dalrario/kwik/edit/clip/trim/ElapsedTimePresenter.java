/*
 * Starts playback on model bind, unmuted and not looping, and measures the time from view binding
 * to the first rendered frame, logging it once. It also ties the player to the fragment lifecycle:
 * resume on resume, pause on pause, and release on stop. onDestroy releases the player again.
 */
package com.dalrario.kwik.edit.clip.trim;

import android.os.SystemClock;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.dalrario.kwik.edit.clip.log.ClipStats;
import com.dalrario.kwik.edit.clip.export.ClipExportState;
import com.dalrario.kwik.edit.clip.session.EditSession;
import com.dalrario.kwik.media.edit.MediaEditor;
import com.kwai.video.editorsdk2.PreviewPlayer;

public final class ElapsedTimePresenter extends ClipBasePresenter {
  long startTime;

  @Override
  protected void onViewBound() {
    super.onViewBound();
    // The first-frame timer starts at view binding, so the logged span includes model binding and
    // player startup.
    startTime = SystemClock.elapsedRealtime();
  }

  @Override
  protected void onModelBound(ClipExportState model, EditSession session) {
    super.onModelBound(model, session);

    playerController.setLoop(false);
    playerController.setMuted(false);
    playerController.resume();

    playerController.addListener(new MediaEditor.EditSessionListener() {
      @Override
      public void onFrameRender(PreviewPlayer player, double currentTime, long[] updateFrameRange) {
        super.onFrameRender(player, currentTime, updateFrameRange);
        // The listener removes itself on the first render callback, so each bind logs the first
        // frame only once.
        playerController.removeListener(this);
        ClipStats.logFirstFrame(player, SystemClock.elapsedRealtime() - startTime);
      }
    });

    addFragmentCallback(new FragmentManager.FragmentLifecycleCallbacks() {
      @Override
      public void onFragmentResumed(FragmentManager fm, Fragment f) {
        super.onFragmentResumed(fm, f);
        if (playerController != null) {
          playerController.resume();
        }
      }

      @Override
      public void onFragmentPaused(FragmentManager fm, Fragment f) {
        super.onFragmentPaused(fm, f);
        if (playerController != null) {
          playerController.pause();
        }
      }

      @Override
      public void onFragmentStopped(FragmentManager fm, Fragment f) {
        super.onFragmentStopped(fm, f);
        if (playerController != null) {
          // A stopped fragment releases the player instead of pausing it. onDestroy also calls
          // release, so release can run twice.
          playerController.release();
        }
      }
    });
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    if (playerController != null) {
      playerController.release();
    }
  }
}
