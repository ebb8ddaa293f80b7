/*
 * Turns drag gestures on the control layout into seeks. Touches go to a GestureDetector built
 * around SeekGestureDetector, which reports each step through onSeek. onSeek shows the seek
 * overlay, posts an EnabledFlag and a TimestampedFlag so other controls hide and the time label
 * follows, and records the target position. When the finger lifts or the gesture is cancelled,
 * onTouch seeks the player once to the last position, logs rewind or fast forward by comparing it
 * with the first position, and hides the overlay.
 */
package com.dalrario.kwik.feed.player.controls;

import android.annotation.SuppressLint;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalrario.kwik.feed.R;
import com.dalrario.kwik.feed.model.FeedWrapper;
import com.dalrario.kwik.feed.player.FeedPlayerPresenter;
import com.dalrario.kwik.feed.player.PlayerContext;
import com.dalrario.kwik.feed.player.state.EnabledFlag;
import com.dalrario.kwik.feed.player.state.TimestampedFlag;
import com.dalrario.kwik.player.FeedPlayer;
import com.dalrario.kwik.player.MediaSource;
import com.dalrario.kwik.player.PlayerListener;
import com.dalrario.util.TimeUtils;
import com.dalrario.util.gesture.GestureFrameLayout;
import com.dalrario.kwik.design.drawable.DesignDrawables;

public class SeekGesturePresenter extends FeedPlayerPresenter
    implements View.OnTouchListener, SeekGestureDetector.SeekListener {

  private GestureFrameLayout gestureLayout;
  private View seekGestureView;
  private ImageView seekDirectionView;
  private TextView seekTimeView;
  private TextView seekOffsetView;

  //seek gesture
  private GestureDetector gestureDetector;
  private FeedPlayer listenedPlayer;
  /**
   * -1 means no seek is in progress; any other value is the pending target, applied only when the
   * touch ends.
   */
  private long seekPosition = -1;
  /**
   * Position from the first onSeek of a gesture, used when the gesture ends to tell rewind from
   * fast forward.
   */
  private long startPosition;

  @Override
  protected void onViewBound() {
    super.onViewBound();
    gestureLayout = getView().findViewById(R.id.layout_feed_play_control);
    seekGestureView = getView().findViewById(R.id.layout_seek_gesture);
    seekDirectionView = getView().findViewById(R.id.tv_seek_direction);
    seekTimeView = getView().findViewById(R.id.tv_seek_time);
    seekOffsetView = getView().findViewById(R.id.tv_seek_time_offset);
  }

  @SuppressLint("ClickableViewAccessibility")
  @Override
  protected void onBindFeed(FeedWrapper model, PlayerContext popContext) {

    super.onBindFeed(model, popContext);
    FeedPlayer feedPlayer = getContext2().videoController;
    // Rebuilt on every bind so the detector wraps the current player, even though the listeners
    // below are added only for a new player.
    SeekGestureDetector seekGestureDetector = new SeekGestureDetector(feedPlayer);
    seekGestureDetector.setListener(this);
    gestureDetector = new GestureDetector(getAndroidContext(), seekGestureDetector);

    if (feedPlayer == listenedPlayer) {
      return;
    }
    listenedPlayer = feedPlayer;
    gestureLayout.addOnTouchListener(this);
    seekDirectionView.setImageDrawable(
        DesignDrawables.tintedResource(R.drawable.ic_universal_fastforward_normal, 0));

    feedPlayer.addPlayerListener(new PlayerListener() {
      @Override
      public void onInfo(int what, int extra) {
        super.onInfo(what, extra);
        if (what == 10100) {
          // hideSeekOverlay(false) only hides the overlay and posts no EnabledFlag, so these
          // player callbacks never restore the hidden controls.
          hideSeekOverlay(false);
        }
      }

      @Override
      public void onError(int what, int extra) {
        super.onError(what, extra);
        hideSeekOverlay(false);
      }

      @Override
      public void onPrepare(FeedPlayer.Hook hook, MediaSource source) {
        super.onPrepare(hook, source);
        hideSeekOverlay(false);
      }
    });
  }

  @Override
  protected void onUnbind() {
    super.onUnbind();

    gestureLayout.removeOnTouchListener(this);
  }

  @SuppressLint("SetTextI18n")
  @Override
  public void onSeek(int direction, long seekingDuration, long seekStep) {

    showSeekOverlay();
    getContext2().touchHelper.post(new TimestampedFlag(seekingDuration, true));

    // Direction 1 is the case commitSeek logs as rewind, so the fast-forward arrow is turned
    // around; any other direction keeps it unrotated.
    if (direction == 1) {
      seekDirectionView.setRotation(180);
    } else {
      seekDirectionView.setRotation(0);
    }
    seekTimeView.setText(TimeUtils.formatElapsedTime(seekingDuration));
    String prefix = seekStep > 0 ? "+" : "";
    // Example: a seekStep of 15 shows "+15s", -10 shows "-10s", and 0 shows "0s".
    seekOffsetView.setText(prefix + seekStep + "s");

    // Only the first onSeek of a gesture finds -1, so startPosition holds the gesture's starting
    // target.
    if (seekPosition == -1) {
      startPosition = seekingDuration;
    }
    seekPosition = seekingDuration;
  }

  private void showSeekOverlay() {

    seekGestureView.setVisibility(View.VISIBLE);
    getContext2().touchHelper.post(new EnabledFlag(true));
  }

  private void hideSeekOverlay(boolean touchFinished) {

    seekGestureView.setVisibility(View.GONE);
    if (touchFinished) {
      getContext2().touchHelper.post(new EnabledFlag(false));
    }
  }

  private void commitSeek(int direction) {

    if (direction == 1) {
      buildPlayParams().logRewindDrag(1);
    } else {
      buildPlayParams().logFastForwardDrag(1);
    }
  }

  @Override
  public boolean onTouch(View v, MotionEvent event) {

    // Touches are ignored while the player is inactive; returning false in every case lets the
    // layout and other listeners still receive the event.
    if (isPlayerActive()) {
      gestureDetector.onTouchEvent(event);

      if (seekPosition != -1) {
        // Masking drops the pointer-index bits, so multi-touch variants of UP and CANCEL are
        // matched too.
        int action = event.getAction() & MotionEvent.ACTION_MASK;
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {

          // The seek runs once per gesture, at its end, instead of on every onSeek step.
          getContext2().videoController.seekTo(seekPosition);

          // Example: start 30000 and final 45000 log fast forward (2); a final of 20000 logs
          // rewind (1); an equal final position also logs fast forward.
          if (seekPosition >= startPosition) {
            commitSeek(2);
          } else {
            commitSeek(1);
          }
          // Reset so the next gesture records a fresh start position.
          seekPosition = -1;
          // Passing true posts EnabledFlag(false), which lets LoadingOverlayPresenter show the
          // play/pause button again.
          hideSeekOverlay(true);
        }
      }
    }
    return false;
  }

}
