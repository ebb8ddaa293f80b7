package com.kwai.chat.kwailink.client;

/**
 * Told when the client has bound to the link service.
 */
public interface KwaiLinkServiceConnectedListener {
    void onKwaiLinkServiceConnected();
}
