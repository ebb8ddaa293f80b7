package com.kwai.chat.kwailink.utils.compress;

/**
 * Compress and decompress form a pair; the caller supplies the pre-compression length as
 * originalSize when decompressing.
 */
public interface ICompression {

    /**
     * 压缩
     */
    byte[] compress(byte[] data);

    /**
     * 解压
     *
     * @param data         待解压的buffer
     * @param originalSize 解压后的数据大小
     */
    byte[] decompress(byte[] data, int originalSize);
}
