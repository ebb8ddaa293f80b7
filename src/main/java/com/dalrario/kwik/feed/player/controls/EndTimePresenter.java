/*
 * Shows the video's total duration once the player is prepared. A prepare listener is added once
 * per player instance and reads the duration from that same player, so the label is refreshed on
 * each later prepare of that player, including after a feed change.
 */
package com.dalrario.kwik.feed.player.controls;

import android.widget.TextView;

import com.dalrario.kwik.feed.R;
import com.dalrario.kwik.feed.model.FeedWrapper;
import com.dalrario.kwik.feed.player.FeedPlayerPresenter;
import com.dalrario.kwik.feed.player.PlayerContext;
import com.dalrario.kwik.player.FeedPlayer;
import com.dalrario.kwik.player.PlayerListener;
import com.dalrario.util.TimeUtils;

public class EndTimePresenter extends FeedPlayerPresenter {

  private TextView endTimeView;
  private FeedPlayer listenedPlayer;

  @Override
  protected void onViewBound() {
    super.onViewBound();
    endTimeView = findView(R.id.tv_control_end_time);
  }

  @Override
  protected void onBindFeed(FeedWrapper model, PlayerContext popContext) {
    super.onBindFeed(model, popContext);
    FeedPlayer feedPlayer = getContext2().videoController;
    if (feedPlayer == listenedPlayer) {
      return;
    }
    listenedPlayer = feedPlayer;
    feedPlayer.addPlayerListener(new PlayerListener() {
      @Override
      public void onPrepared() {
        super.onPrepared();

        endTimeView.setText(TimeUtils.formatElapsedTime(feedPlayer.getDuration()));
      }
    });
  }
}
