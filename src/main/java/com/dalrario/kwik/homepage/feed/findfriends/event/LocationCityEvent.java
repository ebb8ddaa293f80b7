/*
 * Immutable EventBus event carrying a chosen City, read by CityListPresenter and
 * LocationTitleBarPresenter.
 */
package com.dalrario.kwik.homepage.feed.findfriends.event;

import com.dalrario.kwik.homepage.feed.findfriends.model.City;

public class LocationCityEvent {
    public final City city;

    public LocationCityEvent(City city) {
        this.city = city;
    }
}
