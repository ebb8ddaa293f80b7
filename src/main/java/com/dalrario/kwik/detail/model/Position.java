/*
 * Immutable holder for one int position, set at construction.
 */
package com.dalrario.kwik.detail.model;

public class Position {
  public final int position;

  public Position(int position) {
    this.position = position;
  }
}
