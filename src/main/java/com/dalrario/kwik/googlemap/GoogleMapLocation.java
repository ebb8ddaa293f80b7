/*
 * A map location type that passes longitude, latitude and an optional address straight through to
 * the MapLocation constructors.
 */
package com.dalrario.kwik.googlemap;

import android.text.TextUtils;

import com.dalrario.kwik.module.impl.map.MapLocation;

public class GoogleMapLocation extends MapLocation {
  public GoogleMapLocation(double longitude, double latitude) {
    super(longitude, latitude);
  }

  public GoogleMapLocation(double longitude, double latitude, String address) {
    super(longitude, latitude, address);
  }

  @Override
  public void clear() {
    if (!TextUtils.isEmpty(address)) {
    }
  }
}
