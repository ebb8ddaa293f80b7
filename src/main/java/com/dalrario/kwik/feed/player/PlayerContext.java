/*
 * Holds the objects shared by one feed player: the manager, the host activity, the inflated
 * PlayerLayout, a PagePlayer with its progress cache and play params, the fullscreen controller,
 * and a private EventBus. All of them are created once, in the constructor.
 */
package com.dalrario.kwik.feed.player;

import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.feed.R;
import com.dalrario.kwik.feed.page.PlayParams;
import com.dalrario.kwik.player.feed.PagePlayer;
import com.dalrario.kwik.player.KsPlayer;
import com.dalrario.util.ViewUtils;

import org.greenrobot.eventbus.EventBus;

public class PlayerContext {

  public final EventBus touchHelper;
  public final FeedPlayerManager feedPlayer;
  public final HostActivity activity;
  public final PlayerLayout playerLayout;
  public final PagePlayer videoController;
  public final PlayerController fullscreenController;
  public final int feedPosition;

  public PlayerContext(HostActivity activity, int feedPosition, FeedPlayerManager feedPlayer) {
    this.activity = activity;
    this.feedPosition = feedPosition;
    this.feedPlayer = feedPlayer;
    // A new instance rather than the default bus, so events posted here reach only subscribers
    // registered on this context.
    touchHelper = new EventBus();
    // Inflated before the fullscreen controller, which takes the layout as an argument.
    playerLayout = (PlayerLayout) ViewUtils.inflateView(activity, R.layout.view_feed_player);
    videoController = new PagePlayer(new KsPlayer());
    videoController.setProgressStore(new PlayProgressCache());
    videoController.setPlayParams(PlayParams.of(feedPosition));
    fullscreenController = new FullscreenPlayerController(activity, playerLayout);
  }

}
