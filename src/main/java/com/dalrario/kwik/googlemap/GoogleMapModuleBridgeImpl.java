/*
 * Implements the map module bridge over the static GoogleMapLocator. Starting, stopping and
 * restarting updates, listener registration and reading the cached fix are all forwarded to it.
 * The bridge reports itself as available unconditionally and creates GoogleMapLocation instances
 * for callers.
 */
package com.dalrario.kwik.googlemap;

import com.dalrario.kwik.googlemap.facade.GoogleMapLocator;
import com.dalrario.kwik.module.impl.map.LocationListener2;
import com.dalrario.kwik.module.impl.map.MapLocation;
import com.dalrario.kwik.module.impl.map.MapModuleBridge;

public class GoogleMapModuleBridgeImpl implements MapModuleBridge {
  @Override
  public boolean isAvailable() {
    return true;
  }

  @Override
  public void initInBackGround() {
    GoogleMapLocator.startLocation();
  }

  @Override
  public void cancelUpdatingLocation() {
    GoogleMapLocator.stopLocation();
  }

  @Override
  public void updateLocation() {
    GoogleMapLocator.restartLocation();
  }

  @Override
  public void addLocationListener(LocationListener2 locationListener) {
    GoogleMapLocator.addListener(locationListener);
  }

  @Override
  public boolean removeLocationListener(LocationListener2 locationListener) {
    return GoogleMapLocator.removeListener(locationListener);
  }

  @Override
  public MapLocation getLocation() {
    return GoogleMapLocator.getLocation();
  }

  @Override
  public MapLocation newMapLocation(double longitude, double latitude, String address) {
    // GoogleMapLocator.loadSavedLocation casts the result of the loaded bridge's newMapLocation to
    // GoogleMapLocation, so when this is the loaded bridge it must keep returning that type.
    return new GoogleMapLocation(longitude, latitude, address);
  }
}
