/*
 * Keeps the control seek bar in step with playback and turns user drags into seeks.
 * TimestampedFlag events from touchHelper set the bar's progress unless the user is dragging. A
 * ProgressBarListener, added once per player, also drives the bar. A SeekBar listener, set on
 * every bind, posts the target position during a drag and seeks when the drag ends. toProgress and
 * toPosition convert between milliseconds and the bar's 0..max scale.
 */
package com.dalrario.kwik.feed.player.controls;

import android.widget.SeekBar;

import com.dalrario.kwik.feed.R;
import com.dalrario.kwik.feed.model.FeedWrapper;
import com.dalrario.kwik.feed.player.FeedPlayerPresenter;
import com.dalrario.kwik.feed.player.PlayerContext;
import com.dalrario.kwik.feed.player.state.LongHolder;
import com.dalrario.kwik.feed.player.state.TimestampedFlag;
import com.dalrario.kwik.player.FeedPlayer;
import com.dalrario.kwik.player.view.widget.ProgressBarListener;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SeekBarPresenter extends FeedPlayerPresenter {

  private SeekBar seekBar;

  /**
   * True from the start to the end of a touch drag; while set, onEvent leaves the bar alone so the
   * thumb is not pulled back under the finger.
   */
  private boolean userSeeking;
  private FeedPlayer listenedPlayer;

  @Override
  protected void onViewBound() {
    super.onViewBound();
    seekBar = findView(R.id.sb_control);
  }

  @Override
  protected void onBindFeed(FeedWrapper feed, PlayerContext context) {
    super.onBindFeed(feed, context);
    getContext2().touchHelper.register(this);

    final FeedPlayer player = getContext2().videoController;
    seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

      // Progress when the drag began, compared at release to log a forward or backward drag.
      private int startProgress;

      @Override
      public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
        if (b) {
          // Only user changes post the preview position as a LongHolder and make the feed player
          // ignore visibility.
          getContext2().touchHelper.post(new LongHolder(toPosition(player.getDuration())));
          if (context != null && context.feedPlayer != null) {
            context.feedPlayer.setIgnoreVisibility(true);
          }
        }
      }

      @Override
      public void onStartTrackingTouch(SeekBar seekBar) {
        userSeeking = true;
        startProgress = SeekBarPresenter.this.seekBar.getProgress();
      }

      @Override
      public void onStopTrackingTouch(SeekBar seekBar) {
        userSeeking = false;
        // Seeks only once, at release, to the bar's position scaled to the duration.
        player.seekTo(toPosition(player.getDuration()));
        // While the player is active, a bar that ended past its start logs fast-forward and any
        // other end logs rewind; otherwise a plain drag is logged.
        if (isPlayerActive()) {
          setPlaying(SeekBarPresenter.this.seekBar.getProgress() > startProgress);
        } else {
          buildPlayParams().logSeekBarDrag();
        }
      }
    });

    if (player == listenedPlayer) {
      return;
    }
    listenedPlayer = player;
    player.addPlayerListener(new ProgressBarListener(seekBar) {
      @Override
      public FeedPlayer getPlayer() {
        return getContext2() != null ? getContext2().videoController : null;
      }
    });
  }

  @Override
  protected void onUnbind() {
    super.onUnbind();
    if (getContext2() != null) {
      getContext2().touchHelper.unregister(this);
    }
    // Clearing the listener stops a later drag from acting on the player captured by this bind.
    seekBar.setOnSeekBarChangeListener(null);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(TimestampedFlag e) {
    final long timestamp = e.timestamp;
    if (!userSeeking) {
      final long duration = getContext2().videoController.getDuration();
      // A duration of zero or less skips the update, which keeps toProgress from dividing by zero.
      if (duration > 0) {
        long progress = toProgress(timestamp, duration);
        seekBar.setProgress((int) progress);
      }
    }
  }

  private long toProgress(long timestamp, long duration) {
    // Multiplies before dividing to keep integer precision, e.g. max 1000, timestamp 30000,
    // duration 120000 gives 250.
    return seekBar.getMax() * timestamp / duration;
  }

  private long toPosition(long duration) {
    // Inverse of toProgress, e.g. duration 120000, progress 250, max 1000 gives 30000 ms.
    return duration * seekBar.getProgress() / seekBar.getMax();
  }

  private void setPlaying(boolean playing) {
    if (playing) {
      buildPlayParams().logFastForwardDrag(2);
    } else {
      buildPlayParams().logRewindDrag(2);
    }
  }
}
