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

    private static final java.util.regex.Pattern HOST =
            java.util.regex.Pattern.compile("[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)+(:\\d{1,5})?");

    /**
     * Whether the text names a host, with an optional port; an http or https scheme before it is
     * accepted only when schemeAllowed.
     */
    public static boolean validDomain(String domain, boolean schemeAllowed) {
        if (domain == null) {
            return false;
        }
        String host = domain;
        if (schemeAllowed) {
            host = host.replaceFirst("^https?://", "");
        }
        return HOST.matcher(host).matches();
    }
}
