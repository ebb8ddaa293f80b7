package com.dalrario.util;

import java.util.Locale;

/**
 * File sizes for people to read, in steps of 1024: "512B", "1.5KB", "23.4MB", "1.2GB".
 */
public final class SizeFormatUtils {
    private static final String[] UNITS = {"B", "KB", "MB", "GB", "TB"};

    private SizeFormatUtils() {
    }

    public static String formatFileSize(long bytes) {
        if (bytes < 1024) {
            return Math.max(bytes, 0) + UNITS[0];
        }
        double size = bytes;
        int unit = 0;
        while (size >= 1024 && unit < UNITS.length - 1) {
            size /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.1f%s", size, UNITS[unit]);
    }
}
