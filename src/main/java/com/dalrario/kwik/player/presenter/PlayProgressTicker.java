/*
 * Player listener that polls the playback position every 100 ms while the player is playing and
 * not seeking, and hands each value to onProgressUpdate. Start, info 3 and the end of a seek
 * restart the polling; pause and error cancel it. Each tick dispatches the position and posts
 * itself again, so the chain ends once the player stops, starts seeking or getPlayer() returns
 * null.
 */
package com.dalrario.kwik.player.presenter;

import com.dalrario.kwik.player.FeedPlayer;
import com.dalrario.kwik.player.MediaSource;
import com.dalrario.kwik.player.PlayerListener;
import com.dalrario.util.ThreadUtils3;

public abstract class PlayProgressTicker extends PlayerListener {
    private final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            PlayProgressTicker.this.onProgressTick();
        }
    };

    protected abstract FeedPlayer getPlayer();

    protected void onProgressUpdate(long position) {
    }

    private void onProgressTick() {
        // Each tick reschedules itself, and the playing and seeking checks in
        // scheduleProgressCheck decide whether the chain continues.
        scheduleProgressCheck();
    }

    @Override
    public void onStart() {
        restartProgressTimer();
    }

    @Override
    public void onPause() {
        cancelProgressCheck();
    }

    private void onSeekComplete() {
        restartProgressTimer();
        // When the player is paused no tick runs, so one dispatch brings the bar to the position
        // reached by the seek.
        if (getPlayer() != null && !getPlayer().isPlaying()) {
            dispatchProgress();
        }
    }

    @Override
    public void onInfo(int what, int extra) {
        if (what == 3) {
            restartProgressTimer();
        } else if (what == 10100) {
            // 10100 ends a seek.
            onSeekComplete();
        }
    }

    @Override
    public void onError(int what, int extra) {
        cancelProgressCheck();
    }

    public void cancelProgressCheck() {
        ThreadUtils3.removeCallbacks(this.progressRunnable);
    }

    private void restartProgressTimer() {
        // Cancelling first keeps at most one pending post of the runnable. Without it, each
        // restart would add another 100 ms chain.
        cancelProgressCheck();
        scheduleProgressCheck();
    }

    private void scheduleProgressCheck() {
        if (getPlayer() == null) {
            return;
        }
        if (getPlayer().isPlaying() && !getPlayer().isSeeking()) {
            dispatchProgress();
            ThreadUtils3.postDelayed(this.progressRunnable, 100);
        }
    }

    private void dispatchProgress() {
        if (getPlayer() != null) {
            onProgressUpdate(getPlayer().getCurrentPosition());
        }
    }
}
