package com.kwai.chat.kwailink.os.network;

/**
 * The kinds of network the device reaches the link through, as Device.Network tells them apart
 * (its APN_TYPE_* values); NONE before any network is known.
 */
public enum AccessPoint {
    NONE("none"),
    WIFI("wifi"),
    MOBILE("mobile"),
    OTHER("other");

    private final String name;

    AccessPoint(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
