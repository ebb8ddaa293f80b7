/*
 * Adapts the shared play-progress presenter to feed items, using the context's video controller as
 * its player. It registers on touchHelper and receives two kinds of events. TimestampedFlag
 * updates move the progress. IntHolder visibility posts hide the progress while the play controls
 * are visible and allow it back afterwards. Each updateProgress it runs itself posts the timestamp
 * as a new TimestampedFlag for other subscribers.
 */
package com.dalrario.kwik.feed.player.controls;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

import com.dalrario.kwik.feed.model.FeedWrapper;
import com.dalrario.kwik.feed.player.PlayerContext;
import com.dalrario.kwik.feed.player.state.IntHolder;
import com.dalrario.kwik.feed.player.state.TimestampedFlag;
import com.dalrario.kwik.player.FeedPlayer;
import com.dalrario.kwik.player.presenter.PlayProgressPresenter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PlayPresenter extends PlayProgressPresenter<FeedWrapper, PlayerContext> {

  /**
   * Cleared while the controls are visible; showProgress does nothing until an IntHolder with
   * another value sets it again.
   */
  private boolean resumeAllowed = true;

  @SuppressLint("ClickableViewAccessibility")
  @Override
  protected void onModelBound(FeedWrapper feed, PlayerContext context) {
    super.onModelBound(feed, context);
    if (!isModelBound()) {
      getContext2().touchHelper.register(this);
      progressBar.setOnTouchListener(this::onTouch);
    }
  }

  private boolean onTouch(View v, MotionEvent event) {
    // Stops the parent from intercepting, so a drag on the bar is not taken over by a scrolling
    // parent; returning false leaves the event to the bar.
    progressBar.getParent().requestDisallowInterceptTouchEvent(true);
    return false;
  }

  @Override
  protected void onUnbind() {
    super.onUnbind();
    if (getContext2() != null) {
      getContext2().touchHelper.unregister(this);
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(TimestampedFlag e) {
    // Calls super.updateProgress, not the override, because the override posts a new
    // TimestampedFlag that would reach this handler again and loop.
    super.updateProgress(e.timestamp);

    if (e.paused) {
      // A paused flag also stops the periodic progress checks.
      progressTicker.cancelProgressCheck();
    }
  }

  // The progress bar is hidden while the play controls are visible.
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(IntHolder holder) {
    if (holder.value == View.VISIBLE) {
      resumeAllowed = false;
      hideProgress();
    } else {
      resumeAllowed = true;
      final int state = getContext2().videoController.getState();
      // Once the controls hide, progress shows again only in states 3 or 4; other states keep it
      // hidden.
      if (state == 3 || state == 4) {
        showProgress();
      } else {
        hideProgress();
      }
    }
  }

  @Override
  protected void showProgress() {
    if (resumeAllowed) {
      super.showProgress();
    }
  }

  @Override
  protected void updateProgress(long timestamp) {
    super.updateProgress(timestamp);
    getContext2().touchHelper.post(new TimestampedFlag(timestamp));
  }

  @Override
  protected FeedPlayer getPlayer() {
    return getContext2().videoController;
  }

  @Override
  protected boolean shouldShowProgress() {
    return true;
  }
}
