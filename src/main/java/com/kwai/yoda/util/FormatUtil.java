package com.kwai.yoda.util;

import java.util.Locale;

public final class FormatUtil {

    private FormatUtil() {
    }

    public static String format(String format, Object... args) {
        return String.format(Locale.US, format, args);
    }
}
