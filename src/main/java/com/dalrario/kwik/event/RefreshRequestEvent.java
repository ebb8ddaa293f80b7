package com.dalrario.kwik.event;

/**
 * Asks the feed pages to reload; a silent request is not for the page the user sees.
 */
public class RefreshRequestEvent {
    public final boolean isSilent;

    public RefreshRequestEvent(boolean isSilent) {
        this.isSilent = isSilent;
    }
}
