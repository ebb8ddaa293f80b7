/*
 * Play/pause presenter that toggles the host's player on click and shows its overlay only for
 * locked videos. The resume icon and click listener are set during binding. Clicks do nothing
 * unless the model is enabled.
 */
package com.dalrario.kwik.detail.photo.presenter;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.detail.R;
import com.dalrario.kwik.detail.host.DetailHost;
import com.dalrario.kwik.detail.video.VideoSizeHolder;
import com.dalrario.kwik.player.FeedPlayer;
import com.dalrario.kwik.player.presenter.PlayPausePresenter;
import com.dalrario.kwik.profile.download.VideoFiles;

public class ResumePresenter
    extends PlayPausePresenter<VideoSizeHolder, DetailHost> {

  @Override
  protected void onModelBound(final VideoSizeHolder model, DetailHost host) {
    super.onModelBound(model, host);

    // The icon and listener are installed only when isModelBound() reports false at this point.
    if (!isModelBound()) {
      Drawable drawable = DesignDrawables.selectableDefault(R.drawable.ic_detail_resume);
      playPauseView.setImageDrawable(drawable);
      getView().setOnClickListener(this::onResumeClicked);
    }
  }

  private void onResumeClicked(View view) {
    if (getModel().isEnabled()) {
      togglePlayback();
    }
  }

  void togglePlayback() {
    FeedPlayer presenter = getPlayer();
    // Pauses a playing player and starts any other, so each click flips the state.
    if (presenter.isPlaying()) {
      presenter.pause();
    } else {
      presenter.start();
    }
  }

  @Override
  protected void showPlayPause() {
    // For videos that are not locked, the call is dropped and the overlay keeps its current state.
    if (VideoFiles.isLocked(getModel().video)) {
      super.showPlayPause();
    }
  }

  @Override
  protected void setPlayPauseVisible(boolean visible) {
    if (VideoFiles.isLocked(getModel().video)) {
      super.setPlayPauseVisible(visible);
    }
  }

  @Override
  protected FeedPlayer getPlayer() {
    return getContext2().presenter;
  }
}
