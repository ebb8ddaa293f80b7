/*
 * Connection lifecycle hooks. Only onError and setStatusCallback must be implemented; the
 * connecting, disconnected and reconnect-count hooks default to no-ops.
 */
package com.kwai.imsdk;

public interface SessionListener {

    default void onConnecting() {

    }

    void onError(int channelErrorCode);

    void setStatusCallback(StatusCallback statusCallback);

    default void onDisconnected() {

    }

    default void onReconnect(int times) {

    }
}
