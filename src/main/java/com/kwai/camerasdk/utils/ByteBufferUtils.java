package com.kwai.camerasdk.utils;

import java.nio.ByteBuffer;

/**
 * Copies buffers into one another without moving the source's position.
 */
public class ByteBufferUtils {
    /**
     * Puts the remaining bytes of source at the destination's position, which then moves past them.
     */
    public static void append(ByteBuffer destination, ByteBuffer source) {
        destination.put(source.duplicate());
    }
}
