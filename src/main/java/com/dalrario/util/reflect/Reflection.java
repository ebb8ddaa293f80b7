package com.dalrario.util.reflect;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Reads and writes fields and calls methods that are not public, of the object's class or of a
 * class it extends. A failure is thrown as an unchecked {@link IllegalStateException}.
 */
public class Reflection {
  protected Reflection() {
  }

  public static Field findField(Class<?> type, String name) throws NoSuchFieldException {
    for (Class<?> c = type; c != null; c = c.getSuperclass()) {
      try {
        Field field = c.getDeclaredField(name);
        field.setAccessible(true);
        return field;
      } catch (NoSuchFieldException e) {
        // Looked up in the superclass next.
      }
    }
    throw new NoSuchFieldException(name + " in " + type);
  }

  public static Method findMethod(Class<?> type, String name, Class<?>[] parameterTypes)
      throws NoSuchMethodException {
    for (Class<?> c = type; c != null; c = c.getSuperclass()) {
      try {
        Method method = c.getDeclaredMethod(name, parameterTypes);
        method.setAccessible(true);
        return method;
      } catch (NoSuchMethodException e) {
        // Looked up in the superclass next.
      }
    }
    throw new NoSuchMethodException(name + " in " + type);
  }

  public static Object getField(Object target, String name) {
    try {
      return findField(target.getClass(), name).get(target);
    } catch (ReflectiveOperationException e) {
      throw new IllegalStateException(e);
    }
  }

  public static void setField(Object target, String name, Object value) {
    try {
      findField(target.getClass(), name).set(target, value);
    } catch (ReflectiveOperationException e) {
      throw new IllegalStateException(e);
    }
  }

  public static Object invokeMethod(Object target, String name, Object[] args,
      Class<?>[] parameterTypes) {
    try {
      return findMethod(target.getClass(), name, parameterTypes).invoke(target, args);
    } catch (ReflectiveOperationException e) {
      throw new IllegalStateException(e);
    }
  }

  public static Object invokeStaticMethod(String className, String name, Object[] args,
      Class<?>[] parameterTypes) {
    try {
      return findMethod(Class.forName(className), name, parameterTypes).invoke(null, args);
    } catch (ReflectiveOperationException e) {
      throw new IllegalStateException(e);
    }
  }
}
