/*
 * Empty marker interface that RouterManager hands to IdcSpeedTester's constructor.
 */
package com.dalrario.router;

public interface RouterEnvironment {
}
