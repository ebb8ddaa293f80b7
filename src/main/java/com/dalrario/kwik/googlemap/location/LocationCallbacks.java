/*
 * Callback type through which the location provider hands each converted fix to its consumer.
 */
package com.dalrario.kwik.googlemap.location;

import com.dalrario.kwik.googlemap.GoogleMapLocation;

public interface LocationCallbacks {
  interface LocationCallback {
    void onLocationUpdate(GoogleMapLocation location);
  }
}
