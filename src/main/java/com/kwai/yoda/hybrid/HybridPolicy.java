/*
 * Security hooks for URL trust, bridge API access and cookies; every default, including
 * DEFAULT_POLICY, allows everything.
 */
package com.kwai.yoda.hybrid;

public interface HybridPolicy {
    HybridPolicy DEFAULT_POLICY = new HybridPolicy() {
    };

    default boolean isUrlTrusted(String url) {
        return true;
    }

    default boolean isApiAllowed(String namespace, String method) {
        return true;
    }

    default boolean isCookieAllowed(String url) {
        return true;
    }
}
