package com.kwai.FaceMagic.nativePort;

import android.util.Log;

/**
 * Loads the FaceMagic native library once, before the first native call of the nativePort
 * classes; where it is missing the failure is logged and the native calls fail on their own.
 */
public class FMNativeLibraryLoader {
    private static boolean sLoaded;

    public static synchronized void load() {
        if (sLoaded) {
            return;
        }
        sLoaded = true;
        try {
            System.loadLibrary("FaceMagic");
        } catch (Throwable e) {
            Log.e("FaceMagic", "FaceMagic native library is not loaded: " + e.getMessage());
        }
    }
}
