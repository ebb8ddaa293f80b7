package com.kwai.middleware.azeroth.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public final class StringUtils {

    private StringUtils() {
    }

    public static boolean isEmpty(CharSequence text) {
        return CharSequenceUtils.isEmpty(text);
    }

    /**
     * HTTP header values must be ASCII, so the text is sent URL-encoded.
     */
    public static String toHeaderValue(String text) {
        if (text == null) {
            return "";
        }
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return text;
        }
    }
}
