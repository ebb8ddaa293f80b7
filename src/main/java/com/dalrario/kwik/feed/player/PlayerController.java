package com.dalrario.kwik.feed.player;

import com.dalrario.kwik.module.impl.feed.ClickListener;
import com.dalrario.kwik.module.impl.feed.ScreenOrientationListener;

/**
 * Fullscreen state and the listeners for orientation changes and clicks.
 */
public interface PlayerController {

  boolean isFullscreen();

  void setFullscreen(boolean fullscreen);

  void addScreenListener(ScreenOrientationListener listener);

  void removeScreenListener(ScreenOrientationListener listener);

  void addClickListener(ClickListener listener);

  void notifyClick(boolean fullscreen, boolean progressBarShowing);

}
