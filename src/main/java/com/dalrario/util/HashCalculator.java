package com.dalrario.util;

/**
 * A hash of values added in order, as {@link HashCodeBuilder} works it out.
 */
public final class HashCalculator {
  private final HashCodeBuilder builder = HashCodeBuilder.create();

  private HashCalculator() {
  }

  public static HashCalculator start() {
    return new HashCalculator();
  }

  public HashCalculator add(int value) {
    builder.append(value);
    return this;
  }

  public int result() {
    return builder.toHashCode();
  }
}
