package com.kwai.chat.kwailink.session.utils;

public class BufferUtils {

    /**
     * Whether the buffer starts with the link packet tag.
     */
    public static boolean isKwaiLinkPacketTag(byte[] buffer) {
        return buffer != null && buffer.length >= StreamUtils.PACKET_TAG.length
                && buffer[0] == StreamUtils.PACKET_TAG[0] && buffer[1] == StreamUtils.PACKET_TAG[1];
    }
}
