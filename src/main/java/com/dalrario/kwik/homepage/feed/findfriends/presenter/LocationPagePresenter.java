/*
 * Builds the city-picker page from CityListPresenter and SelectLocationPermissionPresenter, both
 * typed on the same City model and FindFriendsContext.
 */
package com.dalrario.kwik.homepage.feed.findfriends.presenter;

import com.dalrario.kwik.homepage.feed.findfriends.FindFriendsContext;
import com.dalrario.kwik.homepage.feed.findfriends.model.City;
import com.dalrario.kwik.mvps.Presenter;

public class LocationPagePresenter extends Presenter<City, FindFriendsContext> {
    public LocationPagePresenter() {
        addChild(0, new CityListPresenter());
        addChild(0, new SelectLocationPermissionPresenter());
    }
}
