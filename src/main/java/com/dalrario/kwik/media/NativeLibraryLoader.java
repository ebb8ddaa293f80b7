/*
 * Loads the ffmpeg and videoprocessor native libraries at most once per process. The synchronized
 * check stops concurrent callers from loading them twice.
 */
package com.dalrario.kwik.media;

import com.dalrario.util.library.LibraryLoader;

public final class NativeLibraryLoader {
    private static boolean loaded = false;

    public NativeLibraryLoader() {
    }

    public static synchronized void loadLibraries() {
        if (!loaded) {
            LibraryLoader.loadLibrary("ffmpeg");
            LibraryLoader.loadLibrary("videoprocessor");
            // Set only after both loads return, so a load that throws lets the next call try
            // again.
            loaded = true;
        }
    }
}
