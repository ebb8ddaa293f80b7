/*
 * Shows and hides a buffering indicator driven by player events. onViewBound finds the view, and
 * the first model bind attaches a player listener. The buffering flag keeps the last buffering
 * state reported by onInfo, so onStart can show the view again. A seek posts hideRunnable for 100
 * ms later, and when it runs it shows the indicator unless hideBuffer or info 10003 removes it
 * first.
 */
package com.dalrario.kwik.player.presenter;

import android.view.View;

import com.dalrario.kwik.R;
import com.dalrario.kwik.mvps.Presenter;
import com.dalrario.kwik.player.FeedPlayer;
import com.dalrario.kwik.player.MediaSource;
import com.dalrario.kwik.player.PlayerListener;
import com.dalrario.util.ThreadUtils3;

public abstract class PlayBufferPresenter<MODEL, CONTEXT> extends Presenter<MODEL, CONTEXT> {
    protected View bufferView;
    /**
     * Set true on info 701 and false on info 3, 702 and 10003. Only onStart reads it.
     */
    private boolean buffering;
    /**
     * Runs showBuffer through onShowBufferTimeout when the seek delay expires.
     */
    private Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            PlayBufferPresenter.this.onShowBufferTimeout();
        }
    };

    protected abstract FeedPlayer getPlayer();

    private void onShowBufferTimeout() {
        showBuffer();
    }

    @Override
    protected void onViewBound() {
        super.onViewBound();
        this.bufferView = getView().findViewById(R.id.play_buffer_view);
    }

    @Override
    protected void onModelBound(MODEL model, CONTEXT context) {
        super.onModelBound(model, context);
        if (!isModelBound()) {
            getPlayer().addPlayerListener(new PlayerListener() {
                @Override
                public void onPlay(MediaSource source) {
                    // Playing a new source shows the indicator at once, and it stays until onInfo,
                    // onStop or onError hides it.
                    PlayBufferPresenter.this.showBuffer();
                }

                @Override
                public void onStart() {
                    super.onStart();
                    if (PlayBufferPresenter.this.buffering) {
                        PlayBufferPresenter.this.showBuffer();
                    }
                }

                @Override
                public void onSeek() {
                    super.onSeek();
                    // A seek that completes within 100 ms, through hideBuffer or info 10003,
                    // cancels this post, so short seeks never flash the indicator.
                    ThreadUtils3.postDelayed(PlayBufferPresenter.this.hideRunnable, 100);
                }

                @Override
                public void onStop() {
                    super.onStop();
                    PlayBufferPresenter.this.hideBuffer();
                }

                @Override
                public void onError(int what, int extra) {
                    PlayBufferPresenter.this.hideBuffer();
                }

                @Override
                public void onInfo(int what, int extra) {
                    // Cases 3 and 702 clear buffering, and 701 sets it. Every other code is
                    // ignored.
                    switch (what) {
                        case 3:
                        case 702:
                            PlayBufferPresenter.this.buffering = false;
                            PlayBufferPresenter.this.hideBuffer();
                            return;
                        case 701:
                            PlayBufferPresenter.this.buffering = true;
                            PlayBufferPresenter.this.showBuffer();
                            return;
                        case 10003:
                            ThreadUtils3.removeCallbacks(PlayBufferPresenter.this.hideRunnable);
                            PlayBufferPresenter.this.buffering = false;
                            PlayBufferPresenter.this.hideBuffer();
                            return;
                        default:
                            return;
                    }
                }
            });
        }
    }

    protected void showBuffer() {
        // 0 is View.VISIBLE.
        this.bufferView.setVisibility(0);
    }

    protected void hideBuffer() {
        // 8 is View.GONE, so the hidden indicator takes no layout space.
        this.bufferView.setVisibility(8);
        // A hide also drops any pending seek post, so a late timer cannot show the view again
        // after it was hidden.
        ThreadUtils3.removeCallbacks(this.hideRunnable);
    }
}
