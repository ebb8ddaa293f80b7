/*
 * Reports page views and timed page-element events for a HostActivity to LogManager. Page info
 * comes from a PageInfoSource built on the activity, and the referrer page and element are parsed
 * from byte extras of the activity's intent. startTracking and stopTracking form a pair guarded by
 * the started flag. Repeated starts before a stop are ignored, and a stop without a start logs
 * nothing.
 */
package com.dalrario.kwik.detail.logging;

import android.content.Intent;
import android.os.SystemClock;

import com.google.protobuf.nano.MessageNano;
import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.app.activity.log.PageInfoSource;
import com.dalrario.kwik.log.LogManager;
import com.kuaishou.client.log.event.packages.nano.ClientEvent.ClientPageMessage;
import com.kuaishou.client.log.event.packages.nano.ClientEvent.ElementPackage;

public class PageViewTracker {
    private HostActivity activity;
    private boolean started;
    private PageInfoSource tracker;
    private long startTime;

    public PageViewTracker(HostActivity activity) {
        this.activity = activity;
        this.tracker = new PageInfoSource(activity);
        // startTime is set here and stamped again each time tracking starts.
        this.startTime = SystemClock.elapsedRealtime();
    }

    public void reportPageView() {
        // Installs the current page info and the referrer info parsed from the intent, and clears
        // the current element.
        LogManager.getInstance()
                .setCurrentPageInfo(tracker.buildPageInfo())
                .setReferrerPageInfo(getRefererUrl())
                .setCurrentElement(null)
                .setReferrerElement(getRefererElement());
    }

    public void startTracking(int type) {
        if (!started) {
            started = true;
            startTime = SystemClock.elapsedRealtime();
            if (type == 0) {
                // Because startTime was reset just above, this elapsed value is close to 0 ms.
                logEvent(1, getElapsedMillis(), 1);
                return;
            }
            // Other types log with duration 0 and state 3 and then restamp startTime, so the stop
            // event measures from after this log.
            logEvent(type, 0, 3);
            startTime = SystemClock.elapsedRealtime();
        }
    }

    private void logEvent(int type, long duration, int state) {
        LogManager.getInstance().logElementEvent(duration, type, state, tracker.buildPageInfo(),
                getRefererUrl(), getRefererElement(), tracker.getExtraInfo());
    }

    public void stopTracking() {
        if (started) {
            // The stop event takes referrer info from LogManager instead of re-parsing the intent.
            // It reports the time since the last startTime stamp, with state 2.
            LogManager.getInstance().logElementEvent(getDurationMillis(), 1, 2,
                    tracker.buildPageInfo(), LogManager.getInstance().getReferrerPageInfo(),
                    LogManager.getInstance().getReferrerElement(), tracker.getExtraInfo());
            started = false;
        }
    }

    private long getElapsedMillis() {
        return SystemClock.elapsedRealtime() - startTime;
    }

    private long getDurationMillis() {
        return SystemClock.elapsedRealtime() - startTime;
    }

    private ClientPageMessage getRefererUrl() {
        ClientPageMessage result = null;
        byte[] pageData = getActivityIntent().getByteArrayExtra("referer_url_package");
        if (pageData != null) {
            try {
                // A missing extra or a parse failure leaves the result null, and the exception is
                // only printed.
                result = MessageNano.mergeFrom(new ClientPageMessage(), pageData);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    private ElementPackage getRefererElement() {
        ElementPackage result = null;
        byte[] elementData = getActivityIntent().getByteArrayExtra("referer_element_package");
        if (elementData != null) {
            try {
                result = MessageNano.mergeFrom(new ElementPackage(), elementData);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    private Intent getActivityIntent() {
        return this.activity.getIntent();
    }
}
