package com.kwai.middleware.azeroth.utils;

import androidx.annotation.Nullable;

/**
 * Null-safe helpers for the strings that go into log events and requests.
 */
public final class CharSequenceUtils {

    private CharSequenceUtils() {
    }

    public static boolean isEmpty(@Nullable CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static String emptyIfNull(@Nullable String text) {
        return text == null ? "" : text;
    }

    public static String nullToEmpty(@Nullable String text) {
        return emptyIfNull(text);
    }

    public static String orEmpty(@Nullable String text) {
        return emptyIfNull(text);
    }

    /**
     * The trimmed text, or "" for null, so it can stand in a file or database name.
     */
    public static String normalize(@Nullable String text) {
        return emptyIfNull(text).trim();
    }

    public static boolean equals(@Nullable CharSequence a, @Nullable CharSequence b) {
        if (a == b) {
            return true;
        }
        if (a == null || b == null || a.length() != b.length()) {
            return false;
        }
        return a.toString().equals(b.toString());
    }
}
