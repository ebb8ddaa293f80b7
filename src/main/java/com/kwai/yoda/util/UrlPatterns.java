package com.kwai.yoda.util;

import java.util.regex.Pattern;

public final class UrlPatterns {
    /**
     * A host name: dot-separated labels of letters, digits and hyphens.
     */
    public static final Pattern HOST_PATTERN =
            Pattern.compile("^([a-zA-Z0-9]([a-zA-Z0-9-]*[a-zA-Z0-9])?\\.)*[a-zA-Z0-9]([a-zA-Z0-9-]*[a-zA-Z0-9])?$");

    private UrlPatterns() {
    }

    /**
     * The suffix that hosts under the domain end with: "example.com" gives ".example.com"; a
     * domain given as ".example.com" stays as it is.
     */
    public static String toSuffix(String domain) {
        return domain.startsWith(".") ? domain : "." + domain;
    }
}
