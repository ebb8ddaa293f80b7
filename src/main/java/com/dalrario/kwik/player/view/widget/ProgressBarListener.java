/*
 * Acts as a player listener that resets a ProgressBar on prepare and on play, and drives its
 * secondary progress from percentage updates. Subclasses supply the player that is checked for end
 * of playback.
 */
package com.dalrario.kwik.player.view.widget;

import android.widget.ProgressBar;

import com.dalrario.kwik.player.FeedPlayer;
import com.dalrario.kwik.player.MediaSource;
import com.dalrario.kwik.player.PlayerListener;

public abstract class ProgressBarListener extends PlayerListener {
  private final ProgressBar progressBar;

  public ProgressBarListener(ProgressBar progressBar) {
    this.progressBar = progressBar;
  }

  @Override
  public void onPlay(MediaSource dataSource) {
    super.onPlay(dataSource);
    progressBar.setProgress(0);
    progressBar.setSecondaryProgress(0);
  }

  @Override
  public void onProgress(int progress) {
    super.onProgress(progress);
    if (getPlayer() == null) {
      return;
    }

    if (!getPlayer().isAtEnd()) {
      // The value is read as a percentage. With max 1000 and progress 40, 1000 * 40 / 100 gives
      // 400. Multiplying before dividing keeps integer precision.
      progressBar.setSecondaryProgress(progressBar.getMax() * progress / 100);
    } else if (progressBar.getSecondaryProgress() > 0) {
      progressBar.setSecondaryProgress(progressBar.getMax());
    }
  }

  @Override
  public void onPrepare(FeedPlayer.Hook hook, MediaSource dataSource) {
    super.onPrepare(hook, dataSource);
    progressBar.setProgress(0);
    progressBar.setSecondaryProgress(0);
  }

  public abstract FeedPlayer getPlayer();
}
