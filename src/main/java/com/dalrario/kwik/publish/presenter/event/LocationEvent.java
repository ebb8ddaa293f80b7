/*
 * Carries one immutable flag saying whether location permission was granted.
 */
package com.dalrario.kwik.publish.presenter.event;

public class LocationEvent {

  public final boolean allowed;

  public LocationEvent(boolean allowed) {
    this.allowed = allowed;
  }
}
