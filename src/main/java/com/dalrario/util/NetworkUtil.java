package com.dalrario.util;

/**
 * {@link NetworkUtils} under another name.
 */
public final class NetworkUtil extends NetworkUtils {
    private NetworkUtil() {
    }
}
