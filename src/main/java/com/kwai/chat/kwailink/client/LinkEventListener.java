package com.kwai.chat.kwailink.client;

/**
 * Link events, as the client app receives them.
 */
public interface LinkEventListener {

    void onLinkEventGetServiceToken();

    void onLinkEventInvalidPacket();

    void onLinkEventConnectStateChanged(int oldState, int newState);

    void onLinkEventInvalidServiceToken();

    void onLinkEventRelogin(int count, String reason);

    void onLinkEventIgnoreActionDueToLogoff();

    void onLinkEventAppIdUpdated(int appId);
}
