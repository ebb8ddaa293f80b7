package com.kwai.chat.kwailink.connect;

/**
 * One connection to the link server. Work is posted to the connection's own thread with
 * postMessage and handled there by the given MsgProcessor; results come back through the
 * IConnectionCallback the connection was built with.
 */
public interface IConnection {
    boolean start();

    void stop();

    boolean postMessage(int uMsg, Object lParam, int wParam, MsgProcessor processor);

    void connect(String serverIp, int serverPort, String proxyIp, int proxyPort, int timeout, int flags);

    boolean sendData(byte[] data, int seqId, int timeout);

    void disconnect();

    void wakeUp();
}
