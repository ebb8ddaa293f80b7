package com.dalrario.util;

import com.dalrario.util.reflect.Reflection;

import java.lang.reflect.InvocationTargetException;

/**
 * {@link Reflection}'s field access under other names, and a method call that throws what the
 * lookup and the call throw, for callers that handle a missing method.
 */
public final class ReflectionUtils {
  private ReflectionUtils() {
  }

  public static Object getField(Object target, String name) {
    return Reflection.getField(target, name);
  }

  public static void setField(Object target, String name, Object value) {
    Reflection.setField(target, name, value);
  }

  public static void writeField(Object target, String name, Object value) {
    Reflection.setField(target, name, value);
  }

  public static Object getFieldValue(Object target, String name) {
    return Reflection.getField(target, name);
  }

  public static void setFieldValue(Object target, String name, Object value) {
    Reflection.setField(target, name, value);
  }

  public static Object invokeMethod(Object target, String name, Object[] args,
      Class<?>[] parameterTypes)
      throws NoSuchMethodException, IllegalAccessException, InvocationTargetException {
    return Reflection.findMethod(target.getClass(), name, parameterTypes).invoke(target, args);
  }
}
