package com.kwai.chat.sdk.signal;

/**
 * Receives the pushed signals whose commands it registered for.
 */
public interface KwaiSignalListener {
    void onSignalReceive(String uid, String command, byte[] data);
}
