package com.dalrario.kwik.homepage.feed.player.event;

/**
 * Posted when the feed player stops (false) or may start again (true).
 */
public class PlayEnableEvent {
    public final boolean enabled;

    public PlayEnableEvent(boolean enabled) {
        this.enabled = enabled;
    }
}
