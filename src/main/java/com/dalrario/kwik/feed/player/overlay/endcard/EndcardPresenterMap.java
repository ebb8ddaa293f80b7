/*
 * Builds the end-card overlay by attaching four child presenters, each paired with the id of the
 * view it drives: the tail container, share row, back button and replay button.
 */
package com.dalrario.kwik.feed.player.overlay.endcard;

import com.dalrario.kwik.feed.R;
import com.dalrario.kwik.feed.model.FeedWrapper;
import com.dalrario.kwik.feed.player.PlayerContext;
import com.dalrario.kwik.mvps.Presenter;

public class EndcardPresenterMap extends Presenter<FeedWrapper, PlayerContext> {

  public EndcardPresenterMap() {
    // @formatter:off
    addChild(R.id.layout_feed_play_tail, new TailPresenter());
    addChild(R.id.feed_share_layout_root, new SharePresenter());
    addChild(R.id.iv_back, new TitleBackPresenter());
    addChild(R.id.feed_replay_layout, new ReplayPresenter());
    // @formatter:on
  }
}
