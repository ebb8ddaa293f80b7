package com.kwai.chat.kwailink.utils.compress;

/**
 * The compression of a packet's payload, by the algorithm number in its header: 0 none, 1 lz4.
 */
public class CompressionFactory {

    public static final int COMPRESSION_NONE = 0;
    public static final int COMPRESSION_LZ4 = 1;

    private static final ICompression NO_COMPRESSION = new NoCompression();
    private static final ICompression LZ4_COMPRESSION = new Lz4Compression();

    public static ICompression createCompression(int algorithm) {
        return algorithm == COMPRESSION_LZ4 ? LZ4_COMPRESSION : NO_COMPRESSION;
    }
}
