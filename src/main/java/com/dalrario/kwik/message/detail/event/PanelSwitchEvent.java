package com.dalrario.kwik.message.detail.event;

/**
 * The input switches between the extra panel (true) and the keyboard (false).
 */
public class PanelSwitchEvent {
  public boolean switchToPanel;
}
