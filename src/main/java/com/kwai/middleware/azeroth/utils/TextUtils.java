package com.kwai.middleware.azeroth.utils;

public final class TextUtils {

    private TextUtils() {
    }

    public static boolean isEmpty(CharSequence text) {
        return CharSequenceUtils.isEmpty(text);
    }

    public static String emptyIfNull(String text) {
        return CharSequenceUtils.emptyIfNull(text);
    }
}
