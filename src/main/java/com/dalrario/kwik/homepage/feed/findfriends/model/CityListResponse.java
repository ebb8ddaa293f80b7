/*
 * Gson-mapped reply holding the hot cities, which are exposed as the list items, plus an optional
 * locationCity that CityListPresenter shows on its own.
 */
package com.dalrario.kwik.homepage.feed.findfriends.model;

import com.google.gson.annotations.SerializedName;
import com.dalrario.kwik.model.response.ResponseList;

import java.util.List;

public class CityListResponse extends ResponseList<City> {

    @SerializedName("hotCities")
    public List<City> mCities;

    @SerializedName("locationCity")
    public City mLocationCity;


    @Override
    public List<City> getItems() {
        return mCities;
    }
}
