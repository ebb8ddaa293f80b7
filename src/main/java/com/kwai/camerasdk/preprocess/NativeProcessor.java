package com.kwai.camerasdk.preprocess;

/**
 * A frame processor backed by a native handle: release frees the handle once, after which
 * released() is true and the subclasses skip their native calls.
 */
public abstract class NativeProcessor {
    protected long nativeProcessor;
    private boolean released;

    /**
     * Makes the native handle where a subclass has not made it in its constructor; 0 means none.
     */
    protected abstract long createNativeResource();

    protected abstract void releaseNativeResource();

    public synchronized boolean released() {
        return released;
    }

    public synchronized void release() {
        if (released) {
            return;
        }
        released = true;
        releaseNativeResource();
        nativeProcessor = 0;
    }
}
