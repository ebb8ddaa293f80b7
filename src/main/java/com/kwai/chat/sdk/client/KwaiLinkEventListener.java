package com.kwai.chat.sdk.client;

/**
 * Link events that the app handles; each has an empty default, so a listener takes only the
 * events it wants.
 */
public interface KwaiLinkEventListener {
    default void onGetServiceToken() {
    }

    default void onInvalidServiceToken() {
    }

    default void onRelogin(int count, String reason) {
    }

    default void onConnectionClosed() {
    }

    default void onDisconnected() {
    }

    default void onConnectionError(int errorType, String errorReason) {
    }
}
