package com.kwai.camerasdk.utils;

import android.util.Log;

/**
 * Loads the camera sdk's native library once, before the first native call; where it is missing
 * the failure is logged and the native calls fail on their own.
 */
public class NativeLoader {
    private static boolean loaded;

    public static synchronized void load() {
        if (loaded) {
            return;
        }
        loaded = true;
        try {
            System.loadLibrary("daenerys");
        } catch (Throwable e) {
            Log.e("NativeLoader", "daenerys native library is not loaded: " + e.getMessage());
        }
    }
}
