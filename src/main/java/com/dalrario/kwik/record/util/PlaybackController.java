/*
 * Wraps one media player to loop playback over a time range and notify listeners of start and
 * progress. prepare opens a file and creates a 100 ms timer; play either starts at once or, before
 * preparation ends, marks a pending start that onPrepared carries out. Each tick compares the
 * player's position with the last one seen, fires progress listeners on a change, and seeks back
 * to the range start once the range end is reached; completion also seeks back. prepare releases
 * first, which resets the range start to 0, so setRange must follow prepare.
 */
package com.dalrario.kwik.record.util;

import android.text.TextUtils;

import com.dalrario.kwik.app.activity.log.ErrorReporter;
import com.dalrario.kwik.player.KwaiMediaPlayer;
import com.dalrario.util.RepeatingTimer;

import java.util.ArrayList;
import java.util.List;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public final class PlaybackController {

    public interface StartListener {
        void onStartPlay(PlaybackController playback);
    }

    public interface PauseListener {
        void onPause(PlaybackController playback);
    }

    public interface ProgressListener {
        void onProgressChanged(PlaybackController playback);
    }

    private KwaiMediaPlayer player;
    private RepeatingTimer timer;

    /**
     * prepared becomes true in onPrepared; startPending records a play call made before that, and
     * pause and release clear it.
     */
    volatile boolean prepared;
    volatile boolean startPending;
    /**
     * Range start in ms; maxDuration is the range end, 17000 until setRange is called, and release
     * does not reset it.
     */
    volatile long position;
    volatile long maxDuration = 17000;

    final List<StartListener> startListeners = new ArrayList<>();
    final List<PauseListener> pauseListeners = new ArrayList<>();
    final List<ProgressListener> progressListeners = new ArrayList<>();
    private String currentPath;
    private long lastProgress;

    /**
     * Empty paths and the path already loaded are ignored, so preparing the same file again keeps
     * the current player and state.
     */
    public void prepare(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }

        if (TextUtils.equals(currentPath, path)) {
            return;
        }

        try {
            // The previous player and timer are torn down first, which also clears position and
            // the pending-start flag.
            release();
            prepared = false;
            currentPath = path;

            player = new KwaiMediaPlayer();
            // On completion, playback jumps back to the range start instead of stopping.
            player.setOnCompletionListener(p -> onSeekReady(p));
            player.prepare(path, p -> onPrepared(p), null, false);

            // The timer is created but not started here; play starts it and pause stops it.
            timer = new RepeatingTimer(100, new Runnable() {
                @Override
                public void run() {
                    if (player == null) {
                        return;
                    }
                    onTick();
                }
            });

        } catch (Throwable error) {
            ErrorReporter.report(error);
        }
    }

    private void onSeekReady(IMediaPlayer player) {

        seekTo(position);
    }

    /**
     * A play requested before preparation finished is carried out here.
     */
    private void onPrepared(IMediaPlayer player) {
        prepared = true;
        if (startPending) {
            startPending = false;
            play();
        }
    }

    /**
     * Example: with range 2000..7000, a reported position of 7010 seeks back to 2000. Errors are
     * reported, not thrown.
     */
    void onTick() {
        try {
            if (lastProgress != player.getCurrentPosition()) {
                lastProgress = player.getCurrentPosition();
                if (lastProgress >= maxDuration ) {
                    seekTo(position);
                } else {
                    for (ProgressListener listener : progressListeners) {
                        listener.onProgressChanged(this);
                    }
                }
            }
        } catch (Exception err) {
            ErrorReporter.report(err);
        }
    }


    /**
     * Before preparation only the pending flag is set; start listeners fire only after
     * player.start succeeds.
     */
    public void play() {
        if (!prepared) {
            startPending = true;
            return;
        }

        if (player != null) {
            try {
                player.start();
                for (StartListener listener : startListeners) {
                    listener.onStartPlay(this);
                }
            } catch (Throwable err) {
                ErrorReporter.report(err);
            }
        }

        if (timer != null) {
            timer.start();
        }
    }

    public void seekTo(long value) {
        if (player != null) {
            try {
                player.seekTo(value);
                // Ticks at once, so listeners see the new position without waiting up to 100 ms.
                onTick();
            } catch (Throwable err) {
                ErrorReporter.report(err);
            }
        }
    }

    /**
     * Returns the range start set by setRange, not the live playback position, which comes from
     * getCurrentPosition.
     */
    public long getPosition() {
        return position;
    }

    /**
     * Example: start 2000 and duration 5000 give a range end of 7000, and the player moves to
     * 2000.
     */
    public void setRange(long start, int duration) {
        this.position = start;
        this.maxDuration = duration + start;
        seekTo(start);
    }

    public long getCurrentPosition() {
        if (player == null) {
            return 0L;
        }
        try {
            return player.getCurrentPosition();
        } catch (Throwable err) {
            ErrorReporter.report(err);
            return 0L;
        }
    }

    /**
     * Clears any pending start so a later onPrepared does not begin playback; pause listeners fire
     * even if the player was not playing.
     */
    public void pause() {
        startPending = false;
        if (timer != null) {
            timer.stop();
        }

        if (player != null) {
            try {
                if (player.isPlaying()) {
                    player.pause();
                }
                for (PauseListener listener : pauseListeners) {
                    listener.onPause(this);
                }
            } catch (Throwable err) {
                ErrorReporter.report(err);
            }
        }
    }

    /**
     * Because currentPath is cleared, the next prepare builds a new player even for the same path.
     */
    public void release() {
        if (player != null) {
            try {
                player.reset();
            } catch (Throwable err) {
                ErrorReporter.report(err);
            }
            player = null;
        }
        if (timer != null) {
            timer.stop();
            timer = null;
        }
        startPending = false;
        prepared = false;
        currentPath = null;
        lastProgress = 0L;
        position = 0;
    }

    public void addStartListener(StartListener listener) {
        startListeners.add(listener);
    }

    public void addProgressListener(ProgressListener listener) {
        progressListeners.add(listener);
    }

    public void removeProgressListener(ProgressListener listener) {
        progressListeners.remove(listener);
    }
}
