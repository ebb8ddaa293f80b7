/*
 * Measures how fast bytes arrive from the source while a video plays and records the rate in
 * SpeedStats. On the first binding it adds a player event listener. A resume opens a window at the
 * current byte count and time, and progress reports close a window once enough time and bytes have
 * passed. Completion, pause or stop report a final window and end timing. A startTime of 0 means
 * no window is open.
 */
package com.dalrario.kwik.detail.pager.scroll;

import android.os.SystemClock;

import com.dalrario.kwik.detail.DetailFeed;
import com.dalrario.kwik.detail.presenter2.DetailPageComponents;
import com.dalrario.kwik.detail.presenter2.DetailPresenter;
import com.dalrario.kwik.player.PlayerEventAdapter;
import com.dalrario.media.stats.SpeedStats;
import com.kwai.video.ksvodplayerkit.CacheReceipt;

import java.util.concurrent.TimeUnit;

public class PlayTimeReporter extends DetailPresenter {
    /**
     * TimeUnit.MILLISECONDS.toMillis leaves 500 unchanged; windows shorter than this are not
     * reported.
     */
    private static final long MIN_REPORT_INTERVAL_MS = TimeUnit.MILLISECONDS.toMillis(500);

    /**
     * Elapsed-realtime start of the open window, or 0 when none is open.
     */
    private long startTime;
    /**
     * Byte count read from the source at the start of the window.
     */
    private long lastPosition;

    @Override
    protected void onModelBound(DetailFeed model, DetailPageComponents components) {
        super.onModelBound(model, components);

        if (!isModelBound()) {
            getContext2().player.addEventListener(new PlayerEventAdapter() {
                @Override
                public void onResumed(CacheReceipt receipt) {
                    super.onResumed(receipt);
                    lastPosition = receipt.mBytesReadFromSource;
                    startTime = SystemClock.elapsedRealtime();
                }

                @Override
                public void onProgress(CacheReceipt receipt) {
                    super.onProgress(receipt);
                    reportPlayTime(receipt.mBytesReadFromSource);
                }

                @Override
                public void onCompleted(CacheReceipt receipt) {
                    super.onCompleted(receipt);
                    onPlayStopped(receipt.mBytesReadFromSource);
                }

                @Override
                public void onPaused(CacheReceipt receipt) {
                    super.onPaused(receipt);
                    onPlayStopped(receipt.mBytesReadFromSource);
                }

                @Override
                public void onStopped(CacheReceipt receipt) {
                    super.onStopped(receipt);
                    onPlayStopped(receipt.mBytesReadFromSource);
                }
            });
        }
    }

    void onPlayStopped(long stopPosition) {
        reportPlayTime(stopPosition);
        // Reset after reporting, so later progress callbacks are ignored until the next resume.
        startTime = 0;
        lastPosition = stopPosition;
    }

    /**
     * Example: a window opened at 2000 ms with 100000 bytes, then a call at 2600 ms with 160000
     * bytes, records 60000 bytes over 600 ms and opens the next window there. The same call at
     * 2300 ms returns early and leaves the window open.
     */
    void reportPlayTime(long currentPosition) {
        if (startTime == 0) {
            return;
        }
        long elapsedRealTime = SystemClock.elapsedRealtime();
        long timeBetween = elapsedRealTime - startTime;
        if (timeBetween < MIN_REPORT_INTERVAL_MS) {
            return;
        }
        long playTime = currentPosition - lastPosition;
        // No gain, or a smaller count, records nothing and keeps the window start, so the next
        // call measures from the same point.
        if (playTime <= 0) {
            return;
        }

        lastPosition = currentPosition;
        // The clock is read a second time here, so the new window starts slightly after the end
        // time used for timeBetween.
        startTime = SystemClock.elapsedRealtime();
        SpeedStats.get().record(playTime, timeBetween);
    }
}
