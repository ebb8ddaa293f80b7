/*
 * Immutable EventBus event carrying the location permission result; CityListPresenter reloads
 * cities when it arrives.
 */
package com.dalrario.kwik.homepage.feed.findfriends.event;

public class LocationPermissionEvent {
    public final boolean granted;

    public LocationPermissionEvent(boolean granted) {
        this.granted = granted;
    }
}
