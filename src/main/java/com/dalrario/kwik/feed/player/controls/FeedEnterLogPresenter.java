/*
 * On model bind, starts playback of the feed through the context's video controller, passing the
 * feed and a newly filled EnterLogBundle as MediaSource extras. Image-set feeds return early and
 * play nothing.
 */
package com.dalrario.kwik.feed.player.controls;

import android.os.SystemClock;

import com.dalrario.kwik.feed.follow.FeedUtils;
import com.dalrario.kwik.feed.model.FeedWrapper;
import com.dalrario.kwik.feed.player.PlayerContext;
import com.dalrario.kwik.mvps.Presenter;
import com.dalrario.kwik.player.MediaSource;
import com.dalrario.kwik.player.feed.stat.EnterLogBundle;

public class FeedEnterLogPresenter extends Presenter<FeedWrapper, PlayerContext> {

  @Override
  protected void onModelBound(FeedWrapper feedWrapper, PlayerContext context) {
    super.onModelBound(feedWrapper, context);

    if (FeedUtils.isImageSet(feedWrapper.feed)) {
      return;
    }

    final EnterLogBundle bundle = new EnterLogBundle();
    bundle.sourceType = feedWrapper.position;
    bundle.startMs = System.currentTimeMillis();
    // startMs takes wall-clock time from System.currentTimeMillis, while endMs takes
    // SystemClock.elapsedRealtime, the time since boot.
    bundle.endMs = SystemClock.elapsedRealtime();
    bundle.enterMode = 1;

    final MediaSource source = new MediaSource.MediaSourceBuilder("", "")
        .putExtra("key_feed", feedWrapper.feed)
        .putExtra("key_feed_enter_log_bundle", bundle)
        .build();

    getContext2().videoController.play(source);
  }
}
