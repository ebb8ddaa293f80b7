package com.dalrario.util;

import android.os.Looper;

public final class ThreadUtils2 {

    //Return true if the caller is running on the main thread.
    public static boolean isMainThread() {
        // Compares against the main looper. A background thread without a looper gets null here
        // and so returns false.
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
