package com.kwai.imsdk;

/**
 * Session hooks: a login result with server time, then connect and disconnect.
 */
public interface ImClientInfo {

    void onLogin(boolean isNewSession, int serverTime);

    void onConnected();

    void onDisconnected();

    /**
     * The session list sync ended; needNotify tells whether the result should reach the user.
     */
    default void onSessionResult(boolean needNotify, int resultCode) {
    }

    default void onSessionSuccess() {
    }

    default void onSessionFailed() {
    }
}
