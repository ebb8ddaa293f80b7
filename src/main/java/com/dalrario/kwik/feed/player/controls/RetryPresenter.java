/*
 * Wires the retry button: tapping it releases the current player and rebinds the feed to the
 * player layout so it loads again, and the button is hidden once the player reports its data
 * source ready. Button styling and the click handler are set on every bind, while the ready
 * listener is added once per player instance.
 */
package com.dalrario.kwik.feed.player.controls;

import android.view.View;
import android.widget.ImageView;

import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.feed.R;
import com.dalrario.kwik.feed.model.FeedWrapper;
import com.dalrario.kwik.feed.player.FeedPlayerPresenter;
import com.dalrario.kwik.feed.player.PlayerContext;
import com.dalrario.kwik.player.FeedPlayer;
import com.dalrario.kwik.player.MediaSource;
import com.dalrario.kwik.player.PlayerListener;

public class RetryPresenter extends FeedPlayerPresenter {

  private ImageView retryView;
  private FeedPlayer listenedPlayer;

  @Override
  protected void onViewBound() {
    super.onViewBound();
    retryView = findView(R.id.iv_control_retry);
  }

  @Override
  protected void onBindFeed(FeedWrapper model, PlayerContext popContext) {

    super.onBindFeed(model, popContext);
    FeedPlayer feedPlayer = getContext2().videoController;
    retryView.setBackground(DesignDrawables.ovalShape(R.color.color_000000_alpha_24));
    retryView.setImageDrawable(DesignDrawables.selectableDefault(R.drawable.profile_card_ic_play));
    // The lambda captures the player from this bind, so a click releases that instance.
    retryView.setOnClickListener(view -> onRetryClick(feedPlayer, view));
    if (feedPlayer == listenedPlayer) {
      return;
    }
    listenedPlayer = feedPlayer;
    feedPlayer.addPlayerListener(new PlayerListener() {
      @Override
      public void onDataSourceReady(MediaSource source) {

        hideRetry();
      }
    });
  }

  private void onRetryClick(FeedPlayer feedPlayer, View view) {

    // Released before rebinding, so bindFeed starts from a released player instead of the one in
    // its current state.
    feedPlayer.release();
    getContext2().playerLayout.bindFeed(getModel(), getContext2());
  }

  void hideRetry() {
    retryView.setVisibility(View.GONE);
  }
}
