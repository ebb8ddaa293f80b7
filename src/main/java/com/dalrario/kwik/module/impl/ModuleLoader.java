/*
 * Maps module interfaces to registered implementations and falls back to a dynamic proxy that
 * answers every call with a neutral value: zero, false, empty string, a nested proxy or null.
 * initialize must run before any lookup, because getModule reads the map it stores and createProxy
 * uses the handler it installs.
 */
package com.dalrario.kwik.module.impl;

import com.dalrario.kwik.module.annotation.ProxyMethod;
import com.dalrario.kwik.module.impl.util.ProxyFactory;
import com.dalrario.kwik.module.impl.util.TypeUtils;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.Map;

public final class ModuleLoader {
  private static Map<Class<? extends Availability>, Availability> proxies;
  private static InvocationHandler handler;

  public static synchronized void initialize(Map<Class<? extends Availability>, Availability> proxies) {
    // Fallback handler: answers every call with a neutral default value.
    handler = new InvocationHandler() {
      @Override
      public Object invoke(Object proxy, Method method, Object[] args) {
        Class<?> returnType = method.getReturnType();
        // Each numeric type gets a zero of its own type. Returning an Integer for a long or Long
        // method would make the proxy call fail with a ClassCastException.
        if (TypeUtils.isNumericType(returnType)) {
          return zeroOf(returnType);
        } else if (TypeUtils.isBooleanType(returnType)) {
          return false;
        } else if (TypeUtils.isStringType(returnType)) {
          return "";
        } else if (returnType.isInterface()) {
          // An interface return gives a further fallback proxy only when the method carries
          // ProxyMethod, so chained calls keep working; otherwise it gives null.
          ProxyMethod proxyMethod = method.getAnnotation(ProxyMethod.class);
          if (proxyMethod != null) {
            return ProxyFactory.newProxy(returnType, this);
          }
          return null;
        }
        // This covers void methods and any class or array return type.
        return null;
      }
    };
    ModuleLoader.proxies = proxies;
  }

  public static <T extends Availability> T getModule(Class<T> clz) {
    // A registered implementation wins. The cast is unchecked, so the map must pair each key with
    // an instance of that type.
    Availability availability = ModuleLoader.proxies.get(clz);
    if (availability == null) {
      // A new proxy is built on each miss, and it is not cached.
      return createProxy(clz);
    }
    return (T) availability;
  }

  public static <T extends Availability> T get(Class<T> clz) {
    return getModule(clz);
  }

  public static <T extends Availability> T load(Class<T> clz) {
    return getModule(clz);
  }

  private static <T extends Availability> T createProxy(Class<T> clz) {
    return ProxyFactory.newProxy(clz, handler);
  }

  /**
   * Example: a long return gives 0L and a Character gives (char) 0, while int and Integer fall
   * through to a plain int 0.
   */
  private static Object zeroOf(Class<?> type) {
    if (type == long.class || type == Long.class) {
      return 0L;
    } else if (type == float.class || type == Float.class) {
      return 0f;
    } else if (type == double.class || type == Double.class) {
      return 0d;
    } else if (type == short.class || type == Short.class) {
      return (short) 0;
    } else if (type == byte.class || type == Byte.class) {
      return (byte) 0;
    } else if (type == char.class || type == Character.class) {
      return (char) 0;
    }
    return 0;
  }
}
