/*
 * Base type for module interfaces resolved by ModuleLoader; the fallback proxy answers false here.
 */
package com.dalrario.kwik.module.impl;

public interface Availability {
  boolean isAvailable();
}
