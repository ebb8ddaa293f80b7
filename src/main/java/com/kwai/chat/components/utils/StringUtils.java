package com.kwai.chat.components.utils;

/**
 * 字符串的方法类
 */
public class StringUtils {
    /**
     * null becomes "", anything else comes back as is.
     */
    public static String getStringNotNull(String s) {
        return s == null ? "" : s;
    }

    /**
     * The items' texts with the separator between them; null items give "".
     */
    public static String join(Object[] items, String separator) {
        return items == null ? "" : join(java.util.Arrays.asList(items), separator);
    }

    public static String join(Iterable<?> items, String separator) {
        StringBuilder builder = new StringBuilder();
        if (items != null) {
            boolean first = true;
            for (Object item : items) {
                if (!first) {
                    builder.append(separator);
                }
                first = false;
                builder.append(item == null ? "" : item);
            }
        }
        return builder.toString();
    }
}
