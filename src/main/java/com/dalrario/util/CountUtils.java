package com.dalrario.util;

/**
 * {@link NumberFormatter} under another name.
 */
public final class CountUtils extends NumberFormatter {
    private CountUtils() {
    }
}
