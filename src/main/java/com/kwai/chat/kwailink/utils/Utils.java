package com.kwai.chat.kwailink.utils;

import android.text.TextUtils;

import com.kwai.chat.kwailink.base.KwaiLinkGlobal;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Locale;

public class Utils {

    /**
     * The locale sent with each request: the client app's, else the device's.
     */
    public static String getLinkLocale() {
        try {
            String locale = KwaiLinkGlobal.getClientAppInfo().getLocale();
            if (!TextUtils.isEmpty(locale)) {
                return locale;
            }
        } catch (RuntimeException ignored) {
            // the link is not initialized yet
        }
        return Locale.getDefault().toString();
    }

    /**
     * Reads exactly length bytes, or as many as the stream still has.
     */
    public static byte[] readByte(InputStream in, int length) {
        byte[] buffer = new byte[length];
        int read = 0;
        try {
            while (read < length) {
                int count = in.read(buffer, read, length - read);
                if (count < 0) {
                    break;
                }
                read += count;
            }
        } catch (IOException ignored) {
        }
        return read == length ? buffer : Arrays.copyOf(buffer, read);
    }

    public static boolean compareByteArray(byte[] a, byte[] b) {
        return Arrays.equals(a, b);
    }

    /**
     * Empty, or one of the placeholders written for an unknown value.
     */
    public static boolean isInvalidStr(String value) {
        return TextUtils.isEmpty(value) || "N/A".equalsIgnoreCase(value) || "null".equalsIgnoreCase(value);
    }
}
