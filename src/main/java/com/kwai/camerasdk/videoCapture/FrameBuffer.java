/*
 * Poolable wrapper around a ByteBuffer holding one frame's bytes. FrameBufferFactory creates it
 * with a direct buffer of fixed size, or it wraps a caller's buffer. getByteArray exposes the
 * contents as a byte[], and reset rewinds the position to 0.
 */
package com.kwai.camerasdk.videoCapture;

import androidx.annotation.Keep;

import com.kwai.camerasdk.utils.ObjectPool;

import java.nio.Buffer;
import java.nio.ByteBuffer;

@Keep
public class FrameBuffer extends ObjectPool.Poolable {
    public ByteBuffer byteBuffer;

    FrameBuffer(int size) {
        byteBuffer = ByteBuffer.allocateDirect(size);
        if (byteBuffer == null) {
            byteBuffer = ByteBuffer.allocate(size);
        }
    }

    public FrameBuffer(ByteBuffer byteBuffer){
        this.byteBuffer = byteBuffer;
    }

    public FrameBuffer put(byte[] buffer) {
        byteBuffer.put(buffer);
        return this;
    }

    public boolean isDirect() {
        return byteBuffer.isDirect();
    }

    /**
     * A heap buffer returns its whole backing array itself, so changes to that array change the
     * buffer. A direct buffer is copied from position 0 to its limit, and the position is set back
     * to 0 afterwards.
     */
    public byte[] getByteArray() {
        byte[] bytes;
        if (!byteBuffer.isDirect()) {
            bytes = byteBuffer.array();
        } else {
            ((Buffer) byteBuffer).position(0);
            bytes = new byte[byteBuffer.remaining()];
            byteBuffer.get(bytes);
            ((Buffer) byteBuffer).position(0);
        }
        return bytes;
    }

    @Override
    protected void reset() {
        ((Buffer) byteBuffer).position(0);
    }
}
