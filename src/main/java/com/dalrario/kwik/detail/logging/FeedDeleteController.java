/*
 * Logs open, close, exit and action steps for element type 872 through the inherited
 * FeedStatLogger.log, using codes 1, 7, 9 and 8. Only onAction passes a non-empty parameter, and
 * onOpen first restamps the inherited startTime from elapsedRealtime.
 */
package com.dalrario.kwik.detail.logging;

import android.os.SystemClock;

import com.dalrario.kwik.feedoperator.download.FeedStatLogger;
import com.dalrario.kwik.model.Feed;

public class FeedDeleteController extends FeedStatLogger {
    public FeedDeleteController(Feed feed) {
        super(feed);
    }

    public void onOpen() {
        startTime = SystemClock.elapsedRealtime();
        log(1, 872, "");
    }

    public void onClose() {
        log(7, 872, "");
    }

    public void onExit() {
        log(9, 872, "");
    }

    public void onAction(String param) {
        log(8, 872, param);
    }
}
