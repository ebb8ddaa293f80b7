package com.dalrario.router;

/**
 * The router's server API, made by Retrofit, which takes no interface that extends another: the
 * speed tests get their own {@link RouterEnvironment}.
 */
public interface RouterService {
}
