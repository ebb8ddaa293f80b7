package com.dalrario.util;

/**
 * {@link StatusBarUtils} under another name.
 */
public final class SystemBarUtils extends StatusBarUtils {
    private SystemBarUtils() {
    }
}
