package com.dalrario.kwik.module.impl;

/**
 * {@link Availability} under the name some bridges extend.
 */
public interface ModuleBridge extends Availability {
}
