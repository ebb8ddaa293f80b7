package com.dalrario.util;

/**
 * {@link ThreadUtils3} under another name.
 */
public final class UiThreadUtils extends ThreadUtils3 {
    private UiThreadUtils() {
    }
}
