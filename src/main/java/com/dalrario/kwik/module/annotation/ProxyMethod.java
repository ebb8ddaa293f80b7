/*
 * Runtime-visible method marker. For an interface-returning method that carries it, ModuleLoader's
 * fallback handler returns a nested fallback proxy instead of null.
 */
package com.dalrario.kwik.module.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface ProxyMethod {
}
