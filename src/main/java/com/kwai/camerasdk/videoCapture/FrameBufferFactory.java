/*
 * Pool factory that makes FrameBuffers of one byte size, fixed at construction.
 */
package com.kwai.camerasdk.videoCapture;

import com.kwai.camerasdk.utils.ObjectPool;

public class FrameBufferFactory implements ObjectPool.Factory {
    private int bufferSize;

    public FrameBufferFactory(int bufferSize) {
        this.bufferSize = bufferSize;
    }

    @Override
    public ObjectPool.Poolable create() {
        return newBuffer();
    }

    /**
     * The pool gets its buffers through create, while callers can use this directly for the
     * concrete type.
     */
    public FrameBuffer newBuffer() {
        return new FrameBuffer(bufferSize);
    }
}
