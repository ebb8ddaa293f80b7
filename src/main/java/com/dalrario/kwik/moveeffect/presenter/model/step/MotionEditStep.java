/*
 * Edit step tagged with TYPE_MOTION that carries no data beyond the type string.
 */
package com.dalrario.kwik.moveeffect.presenter.model.step;

public class MotionEditStep extends MoveEditStep {
  public MotionEditStep() {
    super(MoveEditStep.TYPE_MOTION);
  }
}
