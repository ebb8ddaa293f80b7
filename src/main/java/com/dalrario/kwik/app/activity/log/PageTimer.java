/*
 * Measures how long a host's page stays in a state and logs the timings as element events through
 * the LogManager singleton. The constructor starts the clock and wraps the host in a
 * PageInfoSource; logPage pushes the current and referrer page into LogManager. begin and end are
 * paired through the started flag, so a repeated begin or end is ignored. The state field decides
 * whether begin reports the time since construction or restarts the clock, and setInfoSource lets
 * a fragment supply the page info.
 */
package com.dalrario.kwik.app.activity.log;

import android.os.SystemClock;

import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.log.LogManager;
import com.kuaishou.client.log.event.packages.nano.ClientEvent;

/**
 * A timer attached to a host activity.
 *
 * @see LogManager
 */
public final class PageTimer {


    /**
     * 0 means no begin has logged yet; end sets it to 1, and setState can override it, which
     * changes the branch the next begin takes.
     */
    private int state = 0;
    /**
     * Reset only in the second branch of begin. Example: constructed at 1000 ms, begin at 1300
     * logs 300, and end at 5300 logs 4300, because the first begin keeps the construction time.
     */
    private long startTime;
    private boolean started;

    private PageInfoSource infoSource;

    public PageTimer(HostActivity host) {
        this.infoSource = new PageInfoSource(host);
        this.startTime = SystemClock.elapsedRealtime();
    }

    public void logPage() {
        LogManager.getInstance().setCurrentPageInfo(infoSource.buildPageInfo())
                .setReferrerPageInfo(getRefererPage())
                .setCurrentElement(null)
                .setReferrerElement(getRefererElement());
    }

    /**
     * The first begin logs the time since construction with action 1; later ones log a duration of
     * 0 with action 3 and restart the clock.
     */
    public void begin(int target) {
        if (!started) {
            started = true;
            if (state == 0) {
                logTransition(target, elapsedSince(), 1);
            } else {
                logTransition(target, 0, 3);
                startTime = SystemClock.elapsedRealtime();
            }
            state = target;
        }
    }

    public void end() {
        if (started) {
            // The referrer values come from what logPage stored in LogManager, while logTransition
            // reads them again from the intent.
            LogManager.getInstance().logElementEvent(
                    elapsedNow(),    // duration
                    1,       // state
                    2,    // action
                    infoSource.buildPageInfo(), // url info
                    LogManager.getInstance().getReferrerPageInfo(), // refer url info
                    LogManager.getInstance().getReferrerElement(),  // refer element
                    infoSource.getExtraInfo() // extra info
            );
            state = 1;
            started = false;
        }
    }

    public ClientEvent.ClientPageMessage getRefererPage() {
        return infoSource.readRefererPackage();
    }

    public ClientEvent.ElementPackage getRefererElement() {
        return infoSource.readElementPackage();
    }

    public void setState(int state) {
        this.state = state;
    }

    private long elapsedSince() {
        return SystemClock.elapsedRealtime() - startTime;
    }

    private long elapsedNow() {
        return SystemClock.elapsedRealtime() - startTime;
    }

    private void logTransition(int target, long duration, int action) {
        LogManager.getInstance().logElementEvent(
                duration,
                target,
                action,
                infoSource.buildPageInfo(),
                getRefererPage(),
                getRefererElement(),
                infoSource.getExtraInfo()
        );
    }

    /**
     * @param infoSource page info source for fragment compatibility
     */
    public void setInfoSource(PageInfoSource infoSource) {
        this.infoSource = infoSource;
    }
}
