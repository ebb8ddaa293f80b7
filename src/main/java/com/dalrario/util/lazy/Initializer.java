package com.dalrario.util.lazy;

/**
 * A generic initializer for generate value
 */
public interface Initializer<T> {
  /**
   * Initialize the value. Note: this method could be called from any Thread.
   */
  T initialize();
}
