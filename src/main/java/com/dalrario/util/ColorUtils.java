package com.dalrario.util;

import android.graphics.Color;

/**
 * Colour arithmetic on ARGB ints.
 */
public final class ColorUtils {
    private ColorUtils() {
    }

    /** The colour with its alpha multiplied by the fraction (0 to 1). */
    public static int applyAlpha(float fraction, int color) {
        int alpha = Math.round(Color.alpha(color) * fraction);
        return (color & 0x00FFFFFF) | (Math.max(0, Math.min(255, alpha)) << 24);
    }

    /** The colour with the fraction (0 to 1) as its alpha. */
    public static int withAlpha(float fraction, int color) {
        return (color & 0x00FFFFFF) | (Math.max(0, Math.min(255, Math.round(255 * fraction))) << 24);
    }

    /** The colour the fraction of the way from start to end, each channel on its own. */
    public static int evaluateColor(float fraction, int start, int end) {
        return Color.argb(
                Math.round(Color.alpha(start) + (Color.alpha(end) - Color.alpha(start)) * fraction),
                Math.round(Color.red(start) + (Color.red(end) - Color.red(start)) * fraction),
                Math.round(Color.green(start) + (Color.green(end) - Color.green(start)) * fraction),
                Math.round(Color.blue(start) + (Color.blue(end) - Color.blue(start)) * fraction));
    }

    public static int blend(float fraction, int start, int end) {
        return evaluateColor(fraction, start, end);
    }

    /** Eight hex digits, alpha first, with no "#". */
    public static String toHexString(int color) {
        return String.format("%08X", color);
    }

    public static int parseColor(String color) {
        return parseColor(color, 0);
    }

    /** The colour a string such as "#80FF0000" names, or the fallback when it names none. */
    public static int parseColor(String color, int fallback) {
        try {
            return Color.parseColor(color);
        } catch (RuntimeException e) {
            return fallback;
        }
    }
}
