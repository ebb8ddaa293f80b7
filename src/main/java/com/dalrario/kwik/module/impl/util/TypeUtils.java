/*
 * Return-type checks used by ModuleLoader's fallback handler. isNumericType counts char and
 * Character as numeric, alongside the integral and floating types in primitive or boxed form.
 * Boolean and String have separate checks.
 */
package com.dalrario.kwik.module.impl.util;

public final class TypeUtils {

  public static boolean isNumericType(Class<?> type) {
    return type == byte.class || type == char.class || type == short.class || type == int.class
        || type == long.class || type == Byte.class || type == Character.class
        || type == Short.class || type == Integer.class || type == Long.class
        || type == float.class || type == double.class || type == Float.class
        || type == Double.class;
  }

  public static boolean isBooleanType(Class<?> type) {
    return type == boolean.class || type == Boolean.class;
  }

  public static boolean isStringType(Class<?> type) {
    return type == String.class;
  }

}
