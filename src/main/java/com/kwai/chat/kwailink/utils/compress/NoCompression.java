/*
 * Pass-through compression: both methods return the given array unchanged, and decompress ignores
 * originalSize.
 */
package com.kwai.chat.kwailink.utils.compress;

public final class NoCompression implements ICompression {

    @Override
    public byte[] compress(byte[] data) {
        return data;
    }

    @Override
    public byte[] decompress(byte[] data, int originalSize) {
        return data;
    }
}
