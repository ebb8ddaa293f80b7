/*
 * Shows the end-card tail when playback completes and hides it when playback is prepared or starts
 * again. A single PlayerListener on the video controller drives both. The listener is added once
 * per distinct controller, which listenedController tracks by reference.
 */
package com.dalrario.kwik.feed.player.overlay.endcard;

import android.view.View;

import com.dalrario.kwik.feed.R;
import com.dalrario.kwik.feed.player.FeedPlayerPresenter;
import com.dalrario.kwik.feed.player.PlayerContext;
import com.dalrario.kwik.feed.model.FeedWrapper;
import com.dalrario.kwik.player.FeedPlayer;
import com.dalrario.kwik.player.MediaSource;
import com.dalrario.kwik.player.PlayerListener;

public class TailPresenter extends FeedPlayerPresenter {

  private View tailView;

  private Object listenedController;

  @Override
  protected void onViewBound() {
    super.onViewBound();
    tailView = getView().findViewById(R.id.layout_feed_play_tail);
    // A clickable view consumes touches, so taps on the tail do not fall through to the views
    // beneath it.
    tailView.setClickable(true);
  }

  @Override
  protected void onBindFeed(FeedWrapper feedWrapper, PlayerContext playerContext) {
    super.onBindFeed(feedWrapper, playerContext);
    if (listenedController == getContext2().videoController) {
      return;
    }
    listenedController = getContext2().videoController;
    getContext2().videoController.addPlayerListener(new PlayerListener() {
      @Override
      public void onStart() {
        hideTail();
      }

      @Override
      public void onCompletion() {
        showTail();
      }

      @Override
      public void onPrepare(FeedPlayer.Hook hook, MediaSource mediaSource) {
        hideTail();
      }
    });
  }

  void showTail() {
    // In detail mode the method returns before doing anything, so the completion log fires only
    // when the tail is actually shown.
    if (isInDetail()) {
      return;
    }
    tailView.setVisibility(View.VISIBLE);
    buildPlayParams().logPlayCompletedShow();
  }

  void hideTail() {
    tailView.setVisibility(View.GONE);
  }
}
