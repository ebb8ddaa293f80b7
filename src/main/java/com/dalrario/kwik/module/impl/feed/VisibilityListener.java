/*
 * Callback that receives whether the view is now visible.
 */
package com.dalrario.kwik.module.impl.feed;

public interface VisibilityListener {
  void onVisibilityChanged(boolean isVisible);
}
