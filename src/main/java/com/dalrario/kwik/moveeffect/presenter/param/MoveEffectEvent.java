/*
 * Event carrying an index and an enabled flag; the one-argument constructor leaves enabled at
 * false.
 */
package com.dalrario.kwik.moveeffect.presenter.param;

public class MoveEffectEvent {

  public MoveEffectEvent(int index) {
    this.index = index;
  }

  public MoveEffectEvent(int index, boolean enabled) {
    this.index = index;
    this.enabled = enabled;
  }

  public boolean enabled;
  public int index;

}
