package com.dalrario.util;

/**
 * {@link ScreenUtils} under another name.
 */
public final class ScreenUtil extends ScreenUtils {
    private ScreenUtil() {
    }
}
