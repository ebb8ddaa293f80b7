/*
 * Callback that receives the new MapLocation each time the location changes.
 */
package com.dalrario.kwik.module.impl.map;

public interface LocationListener2 {
  void onLocationChanged(MapLocation location);
}
