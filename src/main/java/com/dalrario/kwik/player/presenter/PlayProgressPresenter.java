/*
 * Keeps a progress bar in step with playback. The first model bind creates a PlayProgressTicker,
 * which polls the position, and a ProgressBarListener that wraps the bar, and adds both to the
 * player. Both return a null player once the presenter is destroyed, which stops their work. The
 * bar is shown on prepare and on info 3, hidden on stop and error. Per-event progress reaches the
 * bar only while shouldShowProgress() holds.
 */
package com.dalrario.kwik.player.presenter;

import android.widget.ProgressBar;

import com.dalrario.kwik.R;
import com.dalrario.kwik.mvps.Presenter;
import com.dalrario.kwik.player.FeedPlayer;
import com.dalrario.kwik.player.MediaSource;
import com.dalrario.kwik.player.view.widget.ProgressBarListener;

public abstract class PlayProgressPresenter<MODEL, CONTEXT> extends Presenter<MODEL, CONTEXT> {
    protected ProgressBar progressBar;
    protected PlayProgressTicker progressTicker;

    protected abstract FeedPlayer getPlayer();

    protected abstract boolean shouldShowProgress();

    @Override
    protected void onViewBound() {
        super.onViewBound();
        this.progressBar = (ProgressBar) getView().findViewById(R.id.play_progress_view);
    }

    @Override
    protected void onModelBound(MODEL model, CONTEXT context) {
        super.onModelBound(model, context);
        if (!isModelBound()) {
            // The ticker's polled positions flow into updateProgress.
            this.progressTicker = new PlayProgressTicker() {
                @Override
                protected void onProgressUpdate(long position) {
                    PlayProgressPresenter.this.updateProgress(position);
                }

                @Override
                protected FeedPlayer getPlayer() {
                    // A null player here makes the ticker's scheduleProgressCheck return early, so
                    // polling ends after destruction.
                    if (PlayProgressPresenter.this.isDestroyed()) {
                        return null;
                    }
                    return PlayProgressPresenter.this.getPlayer();
                }
            };
            getPlayer().addPlayerListener(this.progressTicker);
            getPlayer().addPlayerListener(new ProgressBarListener(this.progressBar) {
                @Override
                public void onPrepare(FeedPlayer.Hook hook, MediaSource source) {
                    super.onPrepare(hook, source);
                    PlayProgressPresenter.this.showProgress();
                }

                @Override
                public FeedPlayer getPlayer() {
                    if (PlayProgressPresenter.this.isDestroyed()) {
                        return null;
                    }
                    return PlayProgressPresenter.this.getPlayer();
                }

                @Override
                public void onProgress(int durationMs) {
                    // When shouldShowProgress() is false, the base listener never sees the
                    // progress event.
                    if (PlayProgressPresenter.this.shouldShowProgress()) {
                        super.onProgress(durationMs);
                    }
                }

                @Override
                public void onInfo(int what, int extra) {
                    super.onInfo(what, extra);
                    if (what == 3) {
                        PlayProgressPresenter.this.showProgress();
                    }
                }

                @Override
                public void onStop() {
                    // onStop and onError only hide the bar. The base handler is not called.
                    PlayProgressPresenter.this.hideProgress();
                }

                @Override
                public void onError(int what, int extra) {
                    PlayProgressPresenter.this.hideProgress();
                }
            });
        }
    }

    protected void showProgress() {
        this.progressBar.setVisibility(0);
    }

    protected void hideProgress() {
        this.progressBar.setVisibility(8);
    }

    protected void updateProgress(long position) {
        // This reads the player directly, without the destroyed check used by the listeners.
        long duration = getPlayer().getDuration();
        if (duration > 0) {
            // The product is computed in long before the cast. For example, max 1000, position
            // 4500 and duration 9000 give 500. A duration of 0 or less skips the update rather
            // than divide by zero.
            this.progressBar.setProgress((int) ((this.progressBar.getMax() * position) / duration));
        }
    }
}
