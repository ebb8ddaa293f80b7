/*
 * Shows and hides the play-control layout for a feed item, and hides it again three seconds after
 * the last show. Touches on the layout, clicks on the parent view, a PhotoDetailEvent with value 2
 * and player callbacks all end in showControls or hideControls. Each of those also posts an
 * IntHolder with the new visibility on the context's touchHelper, so subscribers registered there
 * can react. The bound flag gates touches and player callbacks between onBindFeed and onUnbind.
 * pendingShow carries a show request that came before the player reached state 2, 3 or 4 over to
 * the next onStart.
 */
package com.dalrario.kwik.feed.player.controls;

import android.annotation.SuppressLint;
import android.media.MediaPlayer;
import android.view.MotionEvent;
import android.view.View;

import com.dalrario.kwik.feed.R;
import com.dalrario.kwik.feed.model.FeedWrapper;
import com.dalrario.kwik.feed.player.FeedPlayerPresenter;
import com.dalrario.kwik.feed.player.PlayControlLayout;
import com.dalrario.kwik.feed.player.PlayerContext;
import com.dalrario.kwik.feed.player.PlayerController;
import com.dalrario.kwik.feed.player.state.IntHolder;
import com.dalrario.kwik.holder.PhotoDetailEvent;
import com.dalrario.kwik.player.FeedPlayer;
import com.dalrario.kwik.player.MediaSource;
import com.dalrario.kwik.player.PlayerListener;
import com.dalrario.util.UiThreadUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ControlsPresenter extends FeedPlayerPresenter {

  /**
   * Found in onViewBound; every show, hide and click reads or sets its visibility, so the view
   * must be bound before any of them run.
   */
  private PlayControlLayout controlLayout;
  private boolean pendingShow;
  private boolean bound;
  /**
   * Player a listener was last added to; onBindFeed compares against it so rebinding with the same
   * player does not stack a second listener.
   */
  private FeedPlayer listenedPlayer;

  /**
   * One shared instance, so removeCallbacks in showControls, hideControls and onUnbind cancels
   * exactly the runnable that postDelayed scheduled.
   */
  private Runnable hideRunnable = this::onHideTimeout;

  private void onHideTimeout() {
    hideControls();
  }

  @Override
  protected void onViewBound() {
    super.onViewBound();
    controlLayout = (PlayControlLayout) getView().findViewById(R.id.layout_feed_play_base);
    // onTouch returns false, so it only restarts the hide timer and never claims the event.
    controlLayout.addTouchListener(this::onTouch);
  }

  @SuppressLint("ClickableViewAccessibility")
  @Override
  protected void onBindFeed(FeedWrapper feed, PlayerContext context) {
    super.onBindFeed(feed, context);
    // Registration lets the @Subscribe method onEvent receive events posted on touchHelper;
    // onUnbind undoes it.
    getContext2().touchHelper.register(this);
    bound = true;

    // Captured here, so the click lambda keeps using this player even if the context later holds
    // another one.
    final FeedPlayer player = getContext2().videoController;
    ((View) getView().getParent()).setOnClickListener((v) -> onClick(player, v));

    // onStart shows controls only when a PhotoDetailEvent arrived too early. pendingShow is
    // cleared only by a source change or a stop, so later starts show the controls as well.
    // The listener is added once per player and ignores events while this presenter is unbound.
    if (listenedPlayer != player) {
      listenedPlayer = player;
      player.addPlayerListener(new PlayerListener() {
        @Override
        public void onStart() {
          if (!bound) {
            return;
          }
          if (pendingShow) {
            showControls();
          }
        }

        @Override
        public void onPrepare(FeedPlayer.Hook hook, MediaSource source) {
          if (!bound) {
            return;
          }
          // A new source hides the controls and drops any pending show request.
          hideControls();
          pendingShow = false;
        }

        @Override
        public void onStop() {
          if (!bound) {
            return;
          }
          // Stopping first leaves fullscreen, then hides the controls.
          final PlayerController controller = getContext2().fullscreenController;
          if (controller.isFullscreen()) {
            controller.setFullscreen(false);
          }
          hideControls();
          pendingShow = false;
        }

        @Override
        public void onInfo(int what, int extra) {
          if (!bound) {
            return;
          }
          switch (what) {
            // Only the start of buffering hides the controls; other info codes are ignored.
            case MediaPlayer.MEDIA_INFO_BUFFERING_START:
              hideControls();
              break;
          }
        }
      });
    }
  }

  private boolean onTouch(View view, MotionEvent event) {
    if (bound) {
      showControls();
    }
    return false;
  }

  private void onClick(FeedPlayer player, View view) {
    final int state = player.getState();

    // Only in player states 2, 3 or 4 does a click toggle the controls; in any other state the
    // click does nothing.
    if (state == 2 ||
        state == 3 ||
        state == 4) {

      if (controlLayout.getVisibility() == View.VISIBLE) {
        hideControls();
      } else {
        showControls();
      }
    }
  }

  @Override
  protected void onUnbind() {
    super.onUnbind();
    bound = false;
    // getContext2 can be null here, so unregistering is skipped in that case.
    if (getContext2() != null) {
      getContext2().touchHelper.unregister(this);
    }
    // Cancelling the pending hide keeps hideControls from running after the presenter is unbound.
    UiThreadUtils.removeCallbacks(hideRunnable);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(PhotoDetailEvent e) {
    // In states 2, 3 or 4 the controls show at once; in any other state the request waits in
    // pendingShow for the listener's onStart.
    if (e.value == 2) {
      final int state = getContext2().videoController.getState();
      if (state == 2 ||
          state == 3 ||
          state == 4) {
        showControls();
      } else {
        pendingShow = true;
      }
    }
  }

  private void showControls() {
    if (controlLayout.getVisibility() != View.VISIBLE) {
      controlLayout.setVisibility(View.VISIBLE);
    }
    getContext2().touchHelper.post(new IntHolder(View.VISIBLE));
    UiThreadUtils.removeCallbacks(hideRunnable);
    // Each show restarts the 3000 ms timer, so the controls stay up three seconds after the last
    // touch, click or start.
    UiThreadUtils.postDelayed(hideRunnable, 3000);
  }

  private void hideControls() {
    if (controlLayout.getVisibility() == View.VISIBLE) {
      controlLayout.setVisibility(View.GONE);
    }
    // The IntHolder is posted even if the layout was already hidden, and the timer is cancelled so
    // a later show gets a fresh three seconds.
    getContext2().touchHelper.post(new IntHolder(View.GONE));
    UiThreadUtils.removeCallbacks(hideRunnable);
  }
}
