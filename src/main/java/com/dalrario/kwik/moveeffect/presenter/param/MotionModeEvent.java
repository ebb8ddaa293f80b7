/*
 * Event carrying a motion-mode position and a count; the single-argument constructor sets count to
 * 1.
 */
package com.dalrario.kwik.moveeffect.presenter.param;

public class MotionModeEvent {

  public final int index;
  public final int count;

  public MotionModeEvent(int index, int count) {
    this.index = index;
    this.count = count;
  }

  public MotionModeEvent(int index) {
    this.index = index;
    this.count = 1;
  }

}
