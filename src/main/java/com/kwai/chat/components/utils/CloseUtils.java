package com.kwai.chat.components.utils;

import java.io.Closeable;

/**
 * 关闭资源的方法类
 */
public class CloseUtils {
    /**
     * Closes and ignores any failure; null is allowed.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception ignore) {
            }
        }
    }
}
