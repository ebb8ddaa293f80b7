/*
 * Thin static wrapper over two native calls. The static initializer loads the native libraries
 * before either can run; only getNumberBytes is serialized on LOCK, while getDescription calls
 * native code unlocked.
 */
package com.dalrario.kwik.media.util;

import com.dalrario.kwik.media.NativeLibraryLoader;

public final class MediaUtility {

    /**
     * Public, so other code can synchronize on this monitor too, which also blocks getNumberBytes
     * while held.
     */
    public static final Object LOCK = new Object();

    static {
        // Runs once, on first use of the class, before any native method is reachable.
        NativeLibraryLoader.loadLibraries();
    }

    public static String getDescription(String path) {
        return nativeGetDescription(path);
    }

    public static int getNumberBytes(final int hwDecoder, final int samplesPerPixel, final int pixelsPerSecond) {
        // Native byte-count queries are serialized through a shared lock.
        synchronized (LOCK) {
            return nativeGetNumberBytes(hwDecoder, samplesPerPixel, pixelsPerSecond);
        }
    }

    private static native String nativeGetDescription(String path);

    private static native int nativeGetNumberBytes(int hwCodec, int samplesPerPixel, int pixelsPerSecond);
}
