/*
 * Callback that receives the newly selected share platform as an int id.
 */
package com.dalrario.kwik.module.impl.share;

public interface PlatformChangeListener {
  void onSharePlatformChanged(int platform);
}
