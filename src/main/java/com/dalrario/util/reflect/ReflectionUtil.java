package com.dalrario.util.reflect;

/**
 * {@link Reflection} under another name.
 */
public final class ReflectionUtil extends Reflection {
  private ReflectionUtil() {
  }
}
