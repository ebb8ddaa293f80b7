package com.kwai.yoda.util;

import android.content.Context;

import com.kwai.middleware.azeroth.utils.NetworkUtils;

import java.util.Collection;

public final class NetworkUtil {

    private NetworkUtil() {
    }

    /**
     * "wifi", "2g", "3g", "4g", "unknown" or "none", as pages read it from the user agent.
     */
    public static String getNetworkType(Context context) {
        return NetworkUtils.getNetworkType(context);
    }

    /**
     * Whether the host is one of the hosts, or lies under one of them.
     */
    public static boolean matchesHost(Collection<String> hosts, String host) {
        if (hosts == null || host == null || host.isEmpty()) {
            return false;
        }
        for (String allowed : hosts) {
            if (allowed != null && !allowed.isEmpty()
                    && (host.equals(allowed) || host.endsWith(UrlPatterns.toSuffix(allowed)))) {
                return true;
            }
        }
        return false;
    }
}
