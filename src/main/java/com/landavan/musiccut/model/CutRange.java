/*
 * A bar's span, as start and end fractions of the full track.
 */
package com.landavan.musiccut.model;

public final class CutRange {
  public float start;
  public float end;
}
