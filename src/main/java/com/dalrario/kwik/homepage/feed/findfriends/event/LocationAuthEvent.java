/*
 * Immutable EventBus event carrying whether fine-location access is granted.
 */
package com.dalrario.kwik.homepage.feed.findfriends.event;

public class LocationAuthEvent {
    public final boolean granted;

    public LocationAuthEvent(boolean granted) {
        this.granted = granted;
    }
}
