/*
 * Availability-checked bridge to the map module: background init, the current MapLocation, a
 * factory for new locations, listener add and remove, and starting or cancelling location updates.
 */
package com.dalrario.kwik.module.impl.map;

import com.dalrario.kwik.module.impl.Availability;

public interface MapModuleBridge extends Availability {
  void initInBackGround();

  MapLocation getLocation();

  MapLocation newMapLocation(double longitude, double latitude, String address);

  void addLocationListener(LocationListener2 listener);

  boolean removeLocationListener(LocationListener2 listener);

  void updateLocation();

  void cancelUpdatingLocation();
}
