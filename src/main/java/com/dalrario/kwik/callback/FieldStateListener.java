/*
 * Listener notified separately when a panel is shown and when it is hidden.
 */
package com.dalrario.kwik.callback;

public interface FieldStateListener {
  void onPanelShown();

  void onPanelHidden();
}
