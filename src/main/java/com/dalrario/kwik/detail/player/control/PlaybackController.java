/*
 * Holds a play state value and at most one deferred PlayState event for a given EventBus. defer
 * either posts the event at once or stores it, replacing any earlier stored event. flushPending
 * posts the stored event and then clears it.
 */
package com.dalrario.kwik.detail.player.control;

import com.dalrario.kwik.CachedLoginInfo;

import org.greenrobot.eventbus.EventBus;

public class PlaybackController {
    private final EventBus eventBus;
    /**
     * 0 means no state; hasState and clearState rely on that.
     */
    private int state;
    private PlayState pendingPlay;

    public PlaybackController(EventBus eventBus) {
        this.eventBus = eventBus;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void clearState() {
        this.state = 0;
    }

    public boolean hasState() {
        return this.state != 0;
    }

    public void defer(PlayState event, boolean checkMobileNetwork) {
        defer(event, checkMobileNetwork, false);
    }

    // Posts the event at once when forced or allowed; otherwise keeps it until flushPending().
    public void defer(PlayState event, boolean checkMobileNetwork, boolean direct) {
        // && binds tighter than ||, so direct alone is enough to post; otherwise
        // checkMobileNetwork and auto-play must both be true.
        if (direct || checkMobileNetwork && CachedLoginInfo.isAutoPlayOpen()) {
            eventBus.post(event);
        } else {
            pendingPlay = event;
        }
    }

    public void flushPending() {
        if (pendingPlay != null) {
            eventBus.post(pendingPlay);
            pendingPlay = null;
        }
    }
}
