/*
 * Parses URLs with android.net.Uri to get their host name or resolved address, and appends query
 * parameters to a URL string.
 */
package com.dalrario.util;

import android.net.Uri;
import android.text.TextUtils;

import java.net.InetAddress;
import java.net.URLEncoder;
import java.util.Locale;
import java.util.Map;

public final class UrlUtils {

    public static String getHost2(String url) {
        String nonNullUrl = StringUtils3.toStringOrEmpty(url);
        try {
            String host = Uri.parse(nonNullUrl).getHost();
            // A URL without a host, including null or empty input, yields null here; "" is
            // returned only when parsing throws.
            return host != null ? host.toLowerCase(Locale.US) : host;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getHostAddress2(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        try {
            final String host = Uri.parse(url).getHost();
            // This is a blocking name lookup. Any failure, including a network call rejected on
            // the main thread, is printed and gives "".
            final InetAddress address = InetAddress.getByName(host);
            return address.getHostAddress();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * append queryParams into url
     *
     * @param src    the url to append params
     * @param params query params through a map
     * @return new url with query params
     */
    public static String appendQueryParams(String src, Map<String, String> params) {
        StringBuilder sb = new StringBuilder(src);
        // There are three cases. A URL ending in '?' gets the first pair with no separator, one
        // that already holds '?' gets '&', and one without '?' gets '?'. For example, "a" with {k:
        // "v w"} gives "a?k=v+w", and "a?x=1" gives "a?x=1&k=v+w".
        boolean urlEndWithQuestion = src.endsWith("?");
        boolean hasQuestion = !urlEndWithQuestion && src.contains("?");

        if (params != null) {
            for (String key : params.keySet()) {
                String value = params.get(key);
                // Pairs with an empty key or value are skipped. Only the value is URL-encoded; the
                // key is appended as given.
                if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                    try {
                        String encodedValue = URLEncoder.encode(value, "utf-8");
                        if (!urlEndWithQuestion) {
                            if (hasQuestion) {
                                sb.append("&");
                            } else {
                                sb.append("?");
                            }
                        }
                        sb.append(key).append("=").append(encodedValue);
                        hasQuestion = true;
                        urlEndWithQuestion = false;
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return sb.toString();
    }
}
