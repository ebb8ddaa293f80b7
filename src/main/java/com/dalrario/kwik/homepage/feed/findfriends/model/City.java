/*
 * Gson-mapped city whose name and coordinates are all kept as strings. Equality and hashing use
 * only the name, so two entries with the same name but different coordinates count as the same
 * city in history lookups.
 */
package com.dalrario.kwik.homepage.feed.findfriends.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class City {

    @SerializedName("cityName")
    public String mCityName;

    @SerializedName("latitude")
    public String mLatitude;

    @SerializedName("longitude")
    public String mLongitude;


    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        } else if (!(o instanceof City)) {
            return false;
        }

        City city = o == null ? null : (City) o;
        if (city == null) {
            return this == o;
        }

        // TextUtils.equals treats two null names as equal.
        return TextUtils.equals(this.mCityName, city.mCityName);
    }

    @Override
    public int hashCode() {
        String cityName = mCityName;
        return java.util.Objects.hash(cityName);
    }
}
