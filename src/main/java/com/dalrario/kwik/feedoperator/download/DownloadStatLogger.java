/*
 * Reports the download events of one feed through FeedStatLogger. Each event is tagged with a rate
 * name derived from the rate code, an optional fullscreen flag, and a result code of 1 with a
 * watermark or 2 without. logStart resets startTime, so the elapsed time of later events is
 * measured from the start of the download.
 */
package com.dalrario.kwik.feedoperator.download;

import android.os.SystemClock;

import com.dalrario.kwik.model.Feed;

public class DownloadStatLogger extends FeedStatLogger {

    private final String rateName;
    private final boolean fullscreen;

    public DownloadStatLogger(Feed feed, int rate, boolean fullscreen) {
        super(feed);
        // Rate 1 maps to image and 2 to gif. Any other code maps to video, including the 3 to 5
        // that RateSelector gives video feeds.
        switch (rate) {
            case 1: {
                rateName = "download_image";
                break;
            }
            case 2: {
                rateName = "download_gif";
                break;
            }
            default:
                rateName = "download_video";
                break;
        }

        this.fullscreen = fullscreen;

    }

    public void logStart(boolean withWatermark) {
        startTime = SystemClock.elapsedRealtime();
        logEvent(1, withWatermark, 0);
    }

    public void logFinish(boolean withWatermark, long load) {
        logEvent(7, withWatermark, load);
    }

    public void logError(String error, boolean withWatermark) {
        StringBuilder params = new StringBuilder();
        params.append("rate=").append(rateName);
        if (error != null) {
            // A null error leaves the field out, while an empty string still appends "&error="
            // with no value.
            params.append("&error=").append(error);
        }
        if (fullscreen) {
            params.append("&is_fullscreen=true");
        }
        logDetailed(8, 2, params.toString(), rateName,
                withWatermark ? 1 : 2, 0);
    }

    private void logEvent(int event, boolean withWatermark, long load) {
        String params = "rate=" + rateName;
        logDetailed(event, 2, fullscreen ? params + "&is_fullscreen=true" : params, rateName,
                withWatermark ? 1 : 2, load);
    }
}
