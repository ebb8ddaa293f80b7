package com.kwai.chat.kwailink.os.network;

import com.kwai.chat.kwailink.os.Device;

/**
 * The state of the device's network as the link sees it.
 */
public class NetworkDash {

    public static boolean isAvailable() {
        return Device.Network.isAvailable();
    }
}
