package com.dalrario.kwik.mvpreview.presenter;

import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.TextureView;

import com.dalrario.kwik.mvpreview.R;
import com.dalrario.kwik.mvpreview.context.PreviewContext;
import com.dalrario.kwik.mvpreview.publish.PublishState;
import com.dalrario.kwik.player.FeedPlayer;
import com.dalrario.kwik.player.MediaSource;
import com.dalrario.kwik.player.PlayerListener;

/**
 * Connects the TextureView's surface to the player, and detaches it when the texture goes away.
 */
public final class TexturePresenter extends PreviewPresenter {
  private TextureView textureView;

  @Override
  protected void onViewBound() {
    super.onViewBound();
    textureView = (TextureView) findView(R.id.texture_view);
  }

  @Override
  protected void onModelBound(PublishState model, PreviewContext context) {
    super.onModelBound(model, context);
    textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
      @Override
      public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        if (isDestroyed()) {
          return;
        }
        // Each texture available event hands the player a new Surface.
        Surface target = new Surface(surface);
        context.player.setSurface(target);
      }

      @Override
      public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

      }

      @Override
      public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // The surface is cleared first so the player stops drawing into a texture that is being
        // destroyed.
        context.player.setSurface((Surface) null);
        // Returning false tells TextureView that this code will release the SurfaceTexture itself.
        return false;
      }

      @Override
      public void onSurfaceTextureUpdated(SurfaceTexture surface) {

      }

    });
    context.player.addPlayerListener(new PlayerListener() {
      @Override
      public void onMediaSourceSet(MediaSource source) {
        super.onMediaSourceSet(source);
        updateSurface();
      }
    });
  }

  /**
   * Covers a texture that became available before the player was ready. A surface is attached only
   * when the player has none.
   */
  void updateSurface() {
    if (isDestroyed()) {
      return;
    }
    FeedPlayer player = getContext2().player;
    if (textureView.getSurfaceTexture() != null && player.getSurface() == null) {
      player.setSurface(new Surface(textureView.getSurfaceTexture()));
    }
  }
}
