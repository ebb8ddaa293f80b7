/*
 * Callback for a request's outcome, invoked by the session receive handler with either the
 * response packet or a link error code.
 */
package com.kwai.chat.kwailink.session;

import com.kwai.chat.kwailink.data.PacketData;

/**
 * onResponseReceived 和 onResponseFailed
 * 会在同一个线程收到回调
 * 请不要在该方法中做阻塞或耗时较长的操作
 */
public interface ResponseListener {
    void onResponseReceived(PacketData packetData);

    void onResponseFailed(
            int erroCode,
            PacketData packetData);
}
