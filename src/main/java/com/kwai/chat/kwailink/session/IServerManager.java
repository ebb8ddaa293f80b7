package com.kwai.chat.kwailink.session;

/**
 * Chooses the servers a session opens to: a new round starts with reset, each failed server gives
 * the next ones to try, and the server that opened is saved for next time.
 */
public interface IServerManager {
    ServerProfile[] reset(boolean skipRecently);

    ServerProfile[] getNext(ServerProfile failedServer, int errorCode);

    void save(ServerProfile serverProfile);
}
