/*
 * Feed module bridge that always reports itself available and gives each caller a
 * FeedPlayerManager bound to the given host activity and play source.
 */
package com.dalrario.kwik.feed;

import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.feed.player.FeedPlayerManager;
import com.dalrario.kwik.module.impl.feed.FeedModuleBridge;
import com.dalrario.kwik.module.impl.feed.FeedPlayBridge;
import com.dalrario.kwik.player.feed.PagePlayer;

public class FeedModuleBridgeImpl implements FeedModuleBridge<PagePlayer> {
  @Override
  public FeedPlayBridge<PagePlayer> createFeedPlayBridge(HostActivity activityCallback, int playSource) {
    // A new manager is built on every call; none is kept or shared.
    return new FeedPlayerManager(activityCallback, playSource);
  }

  @Override
  public boolean isAvailable() {
    return true;
  }
}
