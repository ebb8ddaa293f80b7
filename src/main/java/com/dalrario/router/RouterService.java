package com.dalrario.router;

/**
 * The router's server API, made by Retrofit; it is the environment the speed tests run in.
 */
public interface RouterService extends RouterEnvironment {
}
