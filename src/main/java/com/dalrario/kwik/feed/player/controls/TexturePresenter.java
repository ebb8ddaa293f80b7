/*
 * Gives the feed's video a TextureView surface and keeps the same SurfaceTexture across detach and
 * redraw. The first available texture is stored and handed to the player as a Surface. On attach
 * and before each draw, restoreSurface puts the stored texture back if the view now holds another
 * one. When the player reports a ready data source, a surface is made from the view's current
 * texture if the player has none. Listeners are set once per player, the aspect layout follows the
 * feed's ratio on each model bind, and onUnbind releases the stored texture.
 */
package com.dalrario.kwik.feed.player.controls;

import android.graphics.SurfaceTexture;
import android.os.Build;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;

import com.dalrario.kwik.feed.R;
import com.dalrario.kwik.feed.follow.FeedUtils;
import com.dalrario.kwik.feed.model.FeedWrapper;
import com.dalrario.kwik.feed.player.FeedPlayerPresenter;
import com.dalrario.kwik.feed.player.PlayerContext;
import com.dalrario.kwik.feed.view.AspectFrameLayout;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.player.FeedPlayer;
import com.dalrario.kwik.player.MediaSource;
import com.dalrario.kwik.player.PlayerListener;
import com.dalrario.widget.SafeTextureView;

public class TexturePresenter extends FeedPlayerPresenter {

  private AspectFrameLayout aspectLayout;
  private SafeTextureView textureView;
  /**
   * First texture the view delivered; kept for re-attaching and released in onUnbind.
   */
  private SurfaceTexture surfaceTexture;

  /**
   * Set once the texture is released, after which restoreSurface stops re-attaching it.
   */
  private boolean released = false;
  private FeedPlayer listenedPlayer;

  @Override
  protected void onViewBound() {
    super.onViewBound();
    aspectLayout = findView(R.id.layout_texture);
    textureView = findView(R.id.texture_player);
  }

  @Override
  protected void onModelBound(FeedWrapper feed, PlayerContext context) {
    super.onModelBound(feed, context);
    updateAspectRatio(getModel().feed);
  }

  @Override
  protected void onBindFeed(FeedWrapper feed, PlayerContext context) {
    super.onBindFeed(feed, context);

    final FeedPlayer player = getContext2().videoController;
    // The four listeners below are set only when the player changes, so rebinding with the same
    // player adds none.
    if (player == listenedPlayer) {
      return;
    }
    listenedPlayer = player;

    textureView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
      @Override
      public void onViewAttachedToWindow(View v) {
        restoreSurface();
      }

      @Override
      public void onViewDetachedFromWindow(View v) {
      }
    });
    textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
      @Override
      public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // Only the first texture is kept and given to the player; later ones are ignored here, and
        // restoreSurface swaps the view back to the kept one.
        if (surfaceTexture == null) {
          surfaceTexture = surface;
          player.setSurface(new Surface(surface));
        }
      }

      @Override
      public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

      }

      @Override
      public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Returning false tells TextureView not to release the texture itself, so it can be set
        // back on the view later.
        return false;
      }

      @Override
      public void onSurfaceTextureUpdated(SurfaceTexture surface) {

      }
    });
    textureView.getViewTreeObserver().addOnPreDrawListener(this::onPreDraw);

    player.addPlayerListener(new PlayerListener() {
      @Override
      public void onDataSourceReady(MediaSource source) {
        super.onDataSourceReady(source);
        bindSurfaceToPlayer();
      }
    });
  }

  private boolean onPreDraw() {
    restoreSurface();
    // Returning true lets the pending draw go ahead.
    return true;
  }

  // Re-attaches the kept surface texture after the view got a new one.
  private void restoreSurface() {
    if (surfaceTexture != null && surfaceTexture != textureView.getSurfaceTexture() && !released) {
      // On API 26 and up, a texture already released is not set back on the view.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && surfaceTexture.isReleased()) {
        return;
      }
      textureView.setSurfaceTexture(surfaceTexture);
    }
  }

  private void bindSurfaceToPlayer() {
    final FeedPlayer player = getContext2().videoController;
    // Makes a surface only when the player has none, so the one set in onSurfaceTextureAvailable
    // is not replaced.
    if (textureView.getSurfaceTexture() != null && player.getSurface() == null) {
      player.setSurface(new Surface(textureView.getSurfaceTexture()));
    }
  }

  private void updateAspectRatio(Feed feed) {
    aspectLayout.setAspectRatio(FeedUtils.getAspectRatio(feed));
  }

  @Override
  protected void onUnbind() {
    super.onUnbind();
    if (surfaceTexture != null) {
      surfaceTexture.release();
      released = true;
    }
  }
}
