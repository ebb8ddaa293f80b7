/*
 * Case conversion and text formatting fixed to Locale.US, so the output does not depend on the
 * device's locale. This matters for cases such as the dotted and dotless i, and for decimal
 * separators. toUpper and toLower return null or empty input unchanged; the others return new
 * formatter objects or formatted strings.
 */
package com.dalrario.util;

import android.text.TextUtils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Locale;

public final class StringUtils2 {
    public static String toUpper(String text) {
        if (TextUtils.isEmpty(text)) return text;
        return text.toUpperCase(Locale.US);
    }

    public static String toLower(String text) {
        if (TextUtils.isEmpty(text)) return text;
        return text.toLowerCase(Locale.US);
    }

    public static DecimalFormat newDecimalFormat(String pattern) {
        return new DecimalFormat(pattern, new DecimalFormatSymbols(Locale.US));
    }

    public static SimpleDateFormat newDateFormat(String pattern) {
        return new SimpleDateFormat(pattern, Locale.US);
    }

    public static String format(String format, Object... args) {
        return String.format(Locale.US, format, args);
    }
}
