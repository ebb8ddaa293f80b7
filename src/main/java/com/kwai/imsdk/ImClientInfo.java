package com.kwai.imsdk;

/**
 * Session hooks: a login result with server time, then connect and disconnect.
 */
public interface ImClientInfo {

    void onLogin(boolean isNewSession, int serverTime);

    void onConnected();

    void onDisconnected();
}
