package com.dalrario.util;

import java.util.Locale;

/**
 * Counts as shown beside icons: up to 9999 as they are, then in thousands ("12.3k") and millions
 * ("4.5m"), with one decimal that is left out when it is 0.
 */
public class NumberFormatter {
    protected NumberFormatter() {
    }

    public static String format(long count) {
        if (count < 10000) {
            return String.valueOf(count);
        }
        if (count < 1000000) {
            return scaled(count / 1000.0, "k");
        }
        return scaled(count / 1000000.0, "m");
    }

    public static String formatCount(long count) {
        return format(count);
    }

    private static String scaled(double value, String unit) {
        // Rounded down, so that 9999.9k never reads as 10000.0k.
        double tenths = Math.floor(value * 10) / 10;
        String text = tenths == Math.floor(tenths)
                ? String.valueOf((long) tenths) : String.format(Locale.US, "%.1f", tenths);
        return text + unit;
    }
}
