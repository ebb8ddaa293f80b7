/*
 * Contract for switching the player between inline and fullscreen and relaying orientation and
 * click changes to listeners; FullscreenPlayerController implements it.
 */
package com.dalrario.kwik.feed.player;

import com.dalrario.kwik.module.impl.feed.ClickListener;
import com.dalrario.kwik.module.impl.feed.OrientationListener;

public interface PlayerController {

  boolean isFullscreen();

  void setFullscreen(boolean fullscreen);

  void addScreenListener(OrientationListener listener);

  void removeScreenListener(OrientationListener listener);

  void addClickListener(ClickListener listener);

  void notifyClick(boolean fullscreen, boolean progressBarShowing);

}
