/*
 * Creates a java.lang.reflect.Proxy for a single interface using that interface's own class
 * loader, then casts the result so callers get the typed interface back.
 */
package com.dalrario.kwik.module.impl.util;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;

public final class ProxyFactory {

  public static <T> T newProxy(Class<T> proxyTarget, InvocationHandler h) {
    ClassLoader classLoader = proxyTarget.getClassLoader();
    return proxyTarget.cast(Proxy
        .newProxyInstance(classLoader, new Class[]{proxyTarget}, h));
  }

}
