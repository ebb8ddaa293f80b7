/*
 * Receives a connection's events: received bytes, send begin and end per sequence id, start,
 * connect, errors, timeouts and disconnect.
 */
package com.kwai.chat.kwailink.connect;

public interface IConnectionCallback {
    boolean onRecv(byte[] b);

    boolean onSendBegin(int seqId);

    boolean onSendEnd(int seqId);

    boolean onStart();

    boolean onConnect(boolean fromReconnect, int pushConnAck);

    boolean onError(int error);

    boolean onTimeOut(int type, int error);

    boolean onDisconnect();
}
