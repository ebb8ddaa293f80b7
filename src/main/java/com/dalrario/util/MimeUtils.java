package com.dalrario.util;

/**
 * {@link MimeTypeUtil} under another name.
 */
public final class MimeUtils extends MimeTypeUtil {
    private MimeUtils() {
    }
}
