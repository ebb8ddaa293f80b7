/*
 * Drives a play/pause icon from player events. A pause fades the icon in; a start passes true and
 * an error passes false to hideWithAnimation. The listener is attached only on the first model
 * bind.
 */
package com.dalrario.kwik.player.presenter;

import android.widget.ImageView;

import com.dalrario.kwik.R;
import com.dalrario.kwik.mvps.Presenter;
import com.dalrario.kwik.player.FeedPlayer;
import com.dalrario.kwik.player.MediaSource;
import com.dalrario.kwik.player.PlayerListener;
import com.dalrario.kwik.player.view.widget.ViewAnimations;

public abstract class PlayPausePresenter<MODEL, CONTEXT> extends Presenter<MODEL, CONTEXT> {
    protected ImageView playPauseView;

    protected abstract FeedPlayer getPlayer();

    @Override
    protected void onViewBound() {
        super.onViewBound();
        this.playPauseView = (ImageView) findView(R.id.play_pause_view);
    }

    @Override
    protected void onModelBound(MODEL model, CONTEXT context) {
        super.onModelBound(model, context);
        if (!isModelBound()) {
            getPlayer().addPlayerListener(new PlayerListener() {
                @Override
                public void onPause() {
                    super.onPause();
                    PlayPausePresenter.this.showPlayPause();
                }

                @Override
                public void onStart() {
                    super.onStart();
                    // The boolean goes to ViewAnimations.hideWithAnimation unchanged. A start
                    // passes true and an error passes false.
                    PlayPausePresenter.this.setPlayPauseVisible(true);
                }

                @Override
                public void onError(int what, int extra) {
                    super.onError(what, extra);
                    PlayPausePresenter.this.setPlayPauseVisible(false);
                }
            });
        }
    }

    protected void showPlayPause() {
        // Called only from onPause, so the icon fades in each time the player pauses.
        ViewAnimations.fadeIn(this.playPauseView);
    }

    protected void setPlayPauseVisible(boolean playerPaused) {
        ViewAnimations.hideWithAnimation(this.playPauseView, playerPaused);
    }
}
