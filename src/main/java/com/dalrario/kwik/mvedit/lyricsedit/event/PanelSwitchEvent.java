/*
 * Immutable event carrying a single int position fixed at construction.
 */
package com.dalrario.kwik.mvedit.lyricsedit.event;

public final class PanelSwitchEvent {
  public final int position;

  public PanelSwitchEvent(int position) {
    this.position = position;
  }
}
