/*
 * Turns a horizontal swipe into seek positions for a FeedPlayer and reports them to a
 * SeekListener. onDown accepts a gesture only in player states 2, 3 or 4 and resets lastPosition.
 * The first horizontal onScroll captures the start position and duration and fixes an offset, so
 * the current finger x maps to that start. Later scrolls map finger x linearly across the screen
 * width over a range of at most four minutes. They report positions within 0..duration together
 * with the change in whole seconds from the start.
 */
package com.dalrario.kwik.feed.player.controls;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.dalrario.kwik.app.Activities;
import com.dalrario.kwik.player.FeedPlayer;
import com.dalrario.util.ScreenUtils;

import java.util.concurrent.TimeUnit;

public class SeekGestureDetector extends GestureDetector.SimpleOnGestureListener {

  /**
   * Cap on the span that a swipe across the full screen width can cover.
   */
  private static final long MAX_SEEK_MS = TimeUnit.MINUTES.toMillis(4L);

  public interface SeekListener {
    void onSeek(int direction, long position, long seekDelta);
  }

  private final FeedPlayer player;
  private final int screenWidth;
  private int touchSlop;
  /**
   * Once a scroll counts as horizontal, the angle test is skipped for the rest of the gesture.
   */
  private boolean scrolling;

  private long startPosition;
  private long duration;
  private long seekOffset;
  private long maxSeekRange;

  private SeekListener listener;
  /**
   * -1 marks a gesture with no scroll handled yet, so onScroll captures the start values.
   */
  private long lastPosition = -1;

  public SeekGestureDetector(FeedPlayer player) {
    this.player = player;
    screenWidth = ScreenUtils.getScreenWidth();

    final ViewConfiguration configuration = ViewConfiguration.get(Activities.getAppContext());
    touchSlop = configuration.getScaledTouchSlop();
  }

  @Override
  public boolean onDown(MotionEvent e) {
    scrolling = false;
    int state = player.getState();
    if (state == 2
        || state == 3
        || state == 4) {
      lastPosition = -1;
    } else {
      return false;
    }
    return true;
  }

  @Override
  public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
    if (!scrolling) {
      if (!isHorizontalScroll(distanceX, distanceY)) {
        return false;
      }
    }

    scrolling = true;

    // 1 when the finger moves left, 2 when it moves right
    int direction = distanceX > 0 ? 1 : 2;
    if (lastPosition == -1) {
      startPosition = player.getCurrentPosition();
      duration = player.getDuration();
      maxSeekRange = Math.min(duration, MAX_SEEK_MS);
      // Example: duration 600000, range 240000, width 1080, start 100000 and finger x 540 give
      // seek time 120000 and offset -20000; moving to x 810 gives pos 160000.
      seekOffset = startPosition - toSeekTime(e2.getX());
      lastPosition = startPosition;
    }

    long posDelta = toSeekTime(e2.getX());

    // Past the start while moving right, the offset is rebased so pos restarts from 0; past the
    // end while moving left, it restarts from duration.
    if (lastPosition < 0 && direction == 2) {
      seekOffset = -posDelta;
    } else if (lastPosition > duration && direction == 1) {
      seekOffset = duration - posDelta;
    }

    long pos = posDelta + seekOffset;
    // Positions outside 0..duration are not reported but are still stored in lastPosition, which
    // drives the rebasing above.
    if (listener != null && pos >= 0 && pos <= duration) {
      long startTime = TimeUnit.MILLISECONDS.toSeconds(startPosition);
      long l = TimeUnit.MILLISECONDS.toSeconds(pos);
      long r = TimeUnit.MILLISECONDS.toSeconds(duration);
      // Seconds moved from the start, clamped between -startTime and the seconds left to the end.
      long delta = Math.max(-startTime, Math.min(l - startTime, r - startTime));
      listener.onSeek(direction, pos, delta);
    }
    lastPosition = pos;

    return true;
  }

  public void setListener(SeekListener listener) {
    this.listener = listener;
  }

  private long toSeekTime(float px) {
    return (long) (maxSeekRange * px / screenWidth);
  }

  private boolean isHorizontalScroll(float distanceX, float distanceY) {
    // More than 45 degrees means |distanceX| exceeds |distanceY|. A zero distanceY gives 90
    // degrees and counts as horizontal, while zero on both axes gives NaN and fails. The move must
    // also pass the touch slop.
    if (Math.toDegrees(Math.atan(Math.abs(distanceX / distanceY))) > 45d) {
      if (Math.abs(distanceX) > touchSlop) {
        return true;
      }
    }

    return false;
  }
}
