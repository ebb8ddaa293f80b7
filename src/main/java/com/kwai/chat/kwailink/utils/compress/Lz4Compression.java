package com.kwai.chat.kwailink.utils.compress;

import org.apache.commons.compress.compressors.lz4.BlockLZ4CompressorInputStream;
import org.apache.commons.compress.compressors.lz4.BlockLZ4CompressorOutputStream;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Raw lz4 blocks; null when the data does not compress or decompress.
 */
public final class Lz4Compression implements ICompression {

    @Override
    public byte[] compress(byte[] data) {
        if (data == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (BlockLZ4CompressorOutputStream lz4 = new BlockLZ4CompressorOutputStream(out)) {
            lz4.write(data);
        } catch (IOException e) {
            return null;
        }
        return out.toByteArray();
    }

    @Override
    public byte[] decompress(byte[] data, int originalSize) {
        if (data == null || originalSize < 0) {
            return null;
        }
        byte[] result = new byte[originalSize];
        try (InputStream in = new BlockLZ4CompressorInputStream(new ByteArrayInputStream(data))) {
            int read = 0;
            while (read < originalSize) {
                int count = in.read(result, read, originalSize - read);
                if (count < 0) {
                    return null;
                }
                read += count;
            }
        } catch (IOException e) {
            return null;
        }
        return result;
    }
}
