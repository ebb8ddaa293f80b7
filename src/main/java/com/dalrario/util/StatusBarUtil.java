package com.dalrario.util;

/**
 * {@link StatusBarUtils} under another name.
 */
public final class StatusBarUtil extends StatusBarUtils {
    private StatusBarUtil() {
    }
}
