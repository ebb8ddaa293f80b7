/*
 * Shows an indeterminate loading spinner over the preview video while the shared player is
 * buffering, driven by a listener added to the player at bind and removed at unbind. Every request
 * to show goes through a runnable posted with a 300 ms delay. Every hide cancels that runnable
 * before hiding the bar, so a stall shorter than the delay never makes the spinner appear.
 */
package com.dalrario.kwik.mediapick.presenter.preview;

import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import com.dalrario.kwik.design.spinner.LoadingDrawable;
import com.dalrario.kwik.mediapick.R;
import com.dalrario.kwik.player.FeedPlayer;
import com.dalrario.kwik.player.MediaSource;
import com.dalrario.kwik.player.PlayerListener;
import com.dalrario.util.ThreadUtils3;

public final class BufferPresenter extends AbstractPreviewPresenter {

    private static final String TAG = "c";

    ProgressBar bufferView;

    /**
     * One runnable instance is kept so the same object can be posted and later removed by
     * hideBuffer and onDestroy.
     */
    private final Runnable showBufferRunnable = this::showBuffer;

    private PlayerListener playerListener;

    private void showBuffer() {
        bufferView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onViewBound() {
        super.onViewBound();

        bufferView = (ProgressBar) findView(R.id.buffer_view);
    }

    @Override
    protected void onModelBound(PreviewModel model, PreviewContext context) {
        super.onModelBound(model, context);

        bufferView.setIndeterminate(true);
        bufferView.setIndeterminateDrawable(new LoadingDrawable());
        // Starts hidden; only the delayed runnable makes it visible.
        bufferView.setVisibility(View.GONE);

        playerListener = new PlayerListener() {

            // Set between a buffering-start and a buffering-end or rendering-start event, so a
            // start after a pause can bring the spinner back if buffering had not finished.
            private boolean buffering;

            @Override
            public void onDataSourceReady(MediaSource dataSource) {
                showBufferIndicator();
            }

            @Override
            public void onStart() {
                super.onStart();
                if (buffering) {
                    showBufferIndicator();
                }
            }

            @Override
            public void onPause() {
                super.onPause();
                // Hides the bar but keeps the buffering flag, which onStart reads.
                hideBuffer();
            }

            @Override
            public void onPrepare(FeedPlayer.Hook hook, MediaSource source) {
                hideBuffer();
            }

            @Override
            public void onError(int oldState, int newState) {
                showBufferIndicator();
            }

            @Override
            public void onInfo(int what, int extra) {
                // 3: rendering start, 701: buffering start, 702: buffering end
                if (what == 701) {
                    buffering = true;
                    showBufferIndicator();
                } else if (what == 3 || what == 702) {
                    buffering = false;
                    hideBuffer();
                }
            }
        };
        getContext2().player.addPlayerListener(playerListener);
    }

    @Override
    protected void onUnbind() {
        // The listener added at bind is removed, so a rebind or destroy leaves none behind.
        getContext2().player.removePlayerListener(playerListener);
        super.onUnbind();
    }

    @Override
    protected void onDestroy() {
        // Drops a pending show so the runnable cannot touch the view after the presenter is
        // destroyed.
        ThreadUtils3.removeCallbacks(showBufferRunnable);
        super.onDestroy();
    }

    void showBufferIndicator() {
        Log.i(TAG, "show buffer = " + System.currentTimeMillis());
        ThreadUtils3.postDelayed(showBufferRunnable, 300L);
    }

    void hideBuffer() {
        Log.i(TAG, "hide buffer = " + System.currentTimeMillis());
        ThreadUtils3.removeCallbacks(showBufferRunnable);
        bufferView.setVisibility(View.GONE);
    }
}
