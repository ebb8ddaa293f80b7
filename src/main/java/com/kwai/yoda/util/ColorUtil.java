package com.kwai.yoda.util;

import java.util.regex.Pattern;

public final class ColorUtil {
    private static final Pattern COLOR = Pattern.compile("^#([0-9a-fA-F]{6}|[0-9a-fA-F]{8})$");

    private ColorUtil() {
    }

    /**
     * Whether Color.parseColor takes the text: #RRGGBB or #AARRGGBB.
     */
    public static boolean isValidColor(String color) {
        return color != null && COLOR.matcher(color).matches();
    }
}
