// Stand-in for the Facebook SDK (ProfileTracker)
// (a sign-in and share service, not rebuilt): nothing here reaches Facebook, so no user is
// ever signed in and nothing is ever shared.
package com.facebook;

/** Tracks from creation until stopped; no profile ever changes here. */
public class ProfileTracker {
  private boolean tracking;

  public ProfileTracker() {
    startTracking();
  }

  public void startTracking() {
    tracking = true;
  }

  public void stopTracking() {
    tracking = false;
  }

  public boolean isTracking() {
    return tracking;
  }
}
