/*
 * Event carrying the index of a tab that was selected.
 */
package com.dalrario.kwik.moveeffect.presenter.param;

public class TabSelectEvent {

  public TabSelectEvent(int index) {
    this.index = index;
  }

  public final int index;

}
