/*
 * Edit step tagged with TYPE_MASK that carries no data beyond the type string.
 */
package com.dalrario.kwik.moveeffect.presenter.model.step;

public class MaskEditStep extends MoveEditStep {
  public MaskEditStep() {
    super(MoveEditStep.TYPE_MASK);
  }
}
