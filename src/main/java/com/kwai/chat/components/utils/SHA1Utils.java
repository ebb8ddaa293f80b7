package com.kwai.chat.components.utils;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * SHA1 的方法类
 */
public class SHA1Utils {
    /**
     * Lower-case hex of the SHA-1 of the text's UTF-8 bytes; null or a failure gives null.
     */
    public static String getSHA1HexString(String text) {
        if (text == null) {
            return null;
        }
        try {
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(text.getBytes(Charset.forName("UTF-8")));
            StringBuilder builder = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                builder.append(String.format("%02x", b & 0xff));
            }
            return builder.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
