/*
 * Shows the feed's cover image whenever a model is bound and hides it once playback starts with
 * the player in state 3. The start listener is attached once per player instance, tracked by
 * listenedController, so rebinding the same player adds no duplicates. Because onModelBound resets
 * visibility to VISIBLE, each new feed shows its cover until the next start.
 */
package com.dalrario.kwik.feed.player.controls;

import android.view.View;

import com.dalrario.kwik.feed.R;
import com.dalrario.kwik.feed.model.FeedWrapper;
import com.dalrario.kwik.feed.player.FeedPlayerPresenter;
import com.dalrario.kwik.feed.player.PlayerContext;
import com.dalrario.kwik.image.KwaiBindableImageView;
import com.dalrario.kwik.image.tools.PhotoImageSize;
import com.dalrario.kwik.player.PlayerListener;

public class CoverPresenter extends FeedPlayerPresenter {

  private KwaiBindableImageView coverView;
  private Object listenedController;

  @Override
  protected void onViewBound() {
    super.onViewBound();
    coverView = findView(R.id.play_cover_view);
  }

  @Override
  protected void onBindFeed(FeedWrapper model, PlayerContext popContext) {
    super.onBindFeed(model, popContext);
    if (listenedController == getContext2().videoController) {
      return;
    }
    listenedController = getContext2().videoController;
    getContext2().videoController.addPlayerListener(new PlayerListener() {
      @Override
      public void onStart() {
        // A start callback alone is not enough; the cover is hidden only if the state is 3 at that
        // moment.
        if (getContext2().videoController.getState() == 3) {
          coverView.setVisibility(View.GONE);
        }
      }
    });
  }

  @Override
  protected void onModelBound(FeedWrapper model, PlayerContext popContext) {
    super.onModelBound(model, popContext);

    coverView.setVisibility(View.VISIBLE);
    coverView.setFeedImage(getModel().feed, PhotoImageSize.MIDDLE);
  }
}
