package com.dalrario.kwik.events;

/**
 * Asks the home feeds to scroll to the top and load again, when shouldRefresh is set.
 */
public class RefreshEvent {
    public final boolean shouldRefresh;

    public RefreshEvent(boolean shouldRefresh) {
        this.shouldRefresh = shouldRefresh;
    }
}
