/*
 * Callback that receives whether the screen orientation is now landscape.
 */
package com.dalrario.kwik.module.impl.feed;

public interface OrientationListener {
  void onScreenOrientationChanged(boolean isLandscape);
}
