/*
 * Loads the native libraries when the class is initialized and keeps handles for native code to
 * use across the process. These are the application context with its class loader and assets, and
 * a main-thread handler for posting work. Load failures are logged rather than thrown, so the
 * class still initializes.
 */
package org.wysaid.nativePort;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class CGENativeLibraryLoader {

    private static Context sAppContext;
    private static Handler sMainHandler;

    static {
        load();
        sMainHandler = new Handler(Looper.getMainLooper());
    }

    public static void load() {
        try {
            // The C++ runtime is loaded before CGE, and onload runs only if both loads succeed.
            System.loadLibrary("c++_shared");
            System.loadLibrary("CGE");
            onload();
        } catch (Throwable e) {
            Log.e("libCGE_java", "not all libs of CGE are loaded! : " + e.getMessage());
        }
    }
    
    public static void setAppContext(Context appCtx) {
        // Keeps the application context rather than the one passed in; appCtx must be non-null.
        sAppContext = appCtx.getApplicationContext();
        setClassLoader(sAppContext.getClassLoader());
        setAssetManager(sAppContext.getAssets());
    }

    public static Context appContext() {
        return sAppContext;
    }
    
    public static void runOnMainThread(Runnable task) {
        sMainHandler.post(task);
    }

    private static native void onload();
    
    public static native void setAssetManager(AssetManager assetManager);
    public static native void setClassLoader(ClassLoader loader);
}
