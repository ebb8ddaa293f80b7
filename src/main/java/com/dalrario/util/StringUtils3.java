/*
 * Null-tolerant string helpers built on TextUtils.isEmpty, which treats null and zero-length input
 * alike. Case changes use Locale.US so results don't depend on the device language, and null or
 * empty input comes back unchanged.
 */
package com.dalrario.util;

import android.text.TextUtils;

import java.util.Locale;

public final class StringUtils3 {

    public static String toStringOrEmpty(CharSequence s) {
        return TextUtils.isEmpty(s) ? "" : String.valueOf(s);
    }

    public static <T extends CharSequence> T firstNonEmpty(T s, T alternative) {
        return TextUtils.isEmpty(s) ? alternative : s;
    }

    public static String toUpperCaseSafe(String s) {
        return TextUtils.isEmpty(s) ? s : s.toUpperCase(Locale.US);
    }

    public static String toLowerCaseSafe(String s) {
        return TextUtils.isEmpty(s) ? s : s.toLowerCase(Locale.US);
    }
}
