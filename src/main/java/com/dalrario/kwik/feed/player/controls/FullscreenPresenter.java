/*
 * Drives the fullscreen button of a feed player. On click, it reports the click to the fullscreen
 * controller. It then chooses by the feed's aspect ratio: wide videos go to the feed player, and
 * other videos toggle inline fullscreen with an enter or quit log. The controller's screen
 * listener and onModelBound both call updateIcon, which picks the fold or expand icon. onViewBound
 * must run first, so that fullscreenButton exists.
 */
package com.dalrario.kwik.feed.player.controls;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.feed.R;
import com.dalrario.kwik.feed.follow.FeedUtils;
import com.dalrario.kwik.feed.model.FeedWrapper;
import com.dalrario.kwik.feed.player.FeedPlayerPresenter;
import com.dalrario.kwik.feed.player.PlayerContext;
import com.dalrario.kwik.feed.player.PlayerController;
import com.dalrario.kwik.feed.player.state.CountHolder;

public class FullscreenPresenter extends FeedPlayerPresenter {

  private ImageView fullscreenButton;
  /**
   * Controller the screen listener was added to; prevents a second listener when rebinding with
   * the same controller.
   */
  private PlayerController registeredController;

  @Override
  protected void onViewBound() {
    super.onViewBound();
    fullscreenButton = findView(R.id.iv_control_window_mode);
  }

  @Override
  protected void onBindFeed(FeedWrapper feed, PlayerContext context) {
    super.onBindFeed(feed, context);

    final PlayerController controller = getContext2().fullscreenController;
    if (registeredController != controller) {
      controller.addScreenListener(this::onFullscreenChanged);
      registeredController = controller;
    }

    // Set again on every bind, so the lambda captures this bind's context.
    fullscreenButton.setOnClickListener((v) -> onFullscreenClick(context, v));
  }

  private void onFullscreenChanged(boolean fullscreen) {
    updateIcon(fullscreen);
  }

  private void onFullscreenClick(PlayerContext context, View view) {
    final PlayerController controller = getContext2().fullscreenController;
    // The click is reported with the fullscreen state from before any change below.
    controller.notifyClick(context.feedPlayer.isInDetail(), controller.isFullscreen());

    final float ratio = FeedUtils.getAspectRatio(getModel().feed);
    // Wide videos go through the feed player, the others toggle inline fullscreen.
    if (ratio > 1F) {
      // Example: a 16:9 feed (ratio about 1.78) in detail posts a CountHolder(1) on touchHelper;
      // outside detail it plays in the feed player's container. A square feed (ratio 1.0) takes
      // the inline branch.
      if (context.feedPlayer.isInDetail()) {
        getContext2().touchHelper.post(new CountHolder(1));
      } else {
        context.feedPlayer.play(getModel().feed, context.feedPlayer.getContainer(), 0);
      }
    } else {
      final boolean isFullscreen = controller.isFullscreen();
      if (isFullscreen) {
        buildPlayParams().logQuitClick(4);
      } else {
        buildPlayParams().logLandscapeClick();
      }
      controller.setFullscreen(!isFullscreen);
    }
  }

  @Override
  protected void onModelBound(FeedWrapper feed, PlayerContext context) {
    super.onModelBound(feed, context);
    // The starting icon follows isPlayerActive, not the controller's fullscreen state.
    updateIcon(isPlayerActive());
  }

  void updateIcon(boolean fullscreen) {
    final Drawable drawable;
    if (fullscreen) {
      drawable = DesignDrawables.selectableDefault(R.drawable.ic_universal_fold_fullscreen_24_shadow);
    } else {
      drawable = DesignDrawables.selectableDefault(R.drawable.ic_universal_fullscreen_24_shadow);
    }
    fullscreenButton.setImageDrawable(drawable);
  }
}
