package com.dalrario.kwik.mvpreview.presenter;

import android.view.View;

import com.dalrario.kwik.image.KwaiImageView;
import com.dalrario.kwik.mvpreview.R;
import com.dalrario.kwik.mvpreview.context.PreviewContext;
import com.dalrario.kwik.mvpreview.event.TemplateEvent;
import com.dalrario.kwik.mvpreview.publish.PublishState;
import com.dalrario.kwik.mvps.event.Presenter;
import com.dalrario.kwik.player.FeedPlayer;
import com.dalrario.kwik.player.MediaSource;
import com.dalrario.kwik.player.PlayerListener;

/**
 * Keeps the template cover over the video until the first frame renders, so the black texture is
 * never shown.
 */
public final class CoverPresenter extends PreviewPresenter {
  KwaiImageView coverView;

  @Override
  protected void onViewBound() {
    super.onViewBound();
    coverView = (KwaiImageView) findView(R.id.cover_view);
  }

  @Override
  protected void onModelBound(PublishState model, PreviewContext context) {
    super.onModelBound(model, context);
    context.player.addPlayerListener(new PlayerListener() {
      @Override
      public void onStateChanged(FeedPlayer.State state, MediaSource mediaSource) {
        super.onStateChanged(state, mediaSource);
        // Any state change puts the cover back until rendering starts again.
        showCover();
      }

      @Override
      public void onInfo(int what, int extra) {
        super.onInfo(what, extra);
        // 3: video rendering started
        if (what == 3) {
          hideCover();
        }
      }
    });
    context.listeners.register(new Presenter<TemplateEvent>() {
      @Override
      public void onEvent(TemplateEvent o) {
        if (isDestroyed()) {
          return;
        }
        // A new template swaps the cover image; visibility is left to the player callbacks.
        coverView.setImageUrl(o.template.mCoverUrl);
      }
    });
    // Starts covered, since nothing has rendered yet.
    showCover();
  }

  void showCover() {
    coverView.setVisibility(View.VISIBLE);
  }

  void hideCover() {
    coverView.setVisibility(View.INVISIBLE);
  }
}
