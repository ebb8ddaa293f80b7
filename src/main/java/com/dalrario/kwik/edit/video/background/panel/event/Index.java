/*
 * Immutable holder for one int value, fixed at construction.
 */
package com.dalrario.kwik.edit.video.background.panel.event;

public final class Index {
  
  public final int value;

  public Index(int value) {
    this.value = value;
  }

}
