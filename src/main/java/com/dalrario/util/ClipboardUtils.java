package com.dalrario.util;

/**
 * {@link ClipboardUtil} under another name.
 */
public final class ClipboardUtils extends ClipboardUtil {
    private ClipboardUtils() {
    }
}
