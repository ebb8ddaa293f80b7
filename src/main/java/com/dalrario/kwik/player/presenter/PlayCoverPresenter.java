/*
 * Keeps a cover image over the video until the player reports info 3, and shows it again on any
 * player error. Every model bind resets the cover to visible, while the player listener is added
 * only on the first bind.
 */
package com.dalrario.kwik.player.presenter;

import com.dalrario.kwik.R;
import com.dalrario.kwik.image.KwaiBindableImageView;
import com.dalrario.kwik.mvps.Presenter;
import com.dalrario.kwik.player.FeedPlayer;
import com.dalrario.kwik.player.MediaSource;
import com.dalrario.kwik.player.PlayerListener;
import com.dalrario.widget.SafeTextureView;

public abstract class PlayCoverPresenter<MODEL, CONTEXT> extends Presenter<MODEL, CONTEXT> {
    protected KwaiBindableImageView coverView;
    protected SafeTextureView textureView;

    protected abstract FeedPlayer getPlayer();

    @Override
    protected void onViewBound() {
        super.onViewBound();
        this.coverView = (KwaiBindableImageView) findView(R.id.play_cover_view);
        this.textureView = (SafeTextureView) findView(R.id.play_texture_view);
    }

    @Override
    protected void onModelBound(MODEL model, CONTEXT context) {
        super.onModelBound(model, context);
        if (!isModelBound()) {
            getPlayer().addPlayerListener(new PlayerListener() {
                @Override
                public void onInfo(int what, int extra) {
                    super.onInfo(what, extra);
                    // Info 3 is the only code that hides the cover. Other info codes leave it as
                    // it is.
                    if (what == 3) {
                        PlayCoverPresenter.this.hideCover();
                    }
                }

                @Override
                public void onError(int what, int extra) {
                    super.onError(what, extra);
                    PlayCoverPresenter.this.showCover();
                }
            });
        }
        // This runs outside the isModelBound check, so each newly bound model starts with its
        // cover showing.
        showCover();
    }

    void showCover() {
        this.coverView.setVisibility(0);
    }

    void hideCover() {
        // 4 is View.INVISIBLE, so the hidden cover keeps its layout space.
        this.coverView.setVisibility(4);
    }
}
