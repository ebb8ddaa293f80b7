package com.dalrario.util;

/**
 * Builds a hash code from the values appended in order; each one folds in as hash * 31 + its hash.
 */
public final class HashBuilder {
  public int hash = 17;

  public HashBuilder append(Object value) {
    hash = hash * 31 + (value == null ? 0 : value.hashCode());
    return this;
  }

  public HashBuilder append(int value) {
    hash = hash * 31 + value;
    return this;
  }

  @Override
  public int hashCode() {
    return hash;
  }
}
