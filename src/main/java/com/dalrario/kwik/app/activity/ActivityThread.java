package com.dalrario.kwik.app.activity;

import com.dalrario.util.reflect.Reflection;

/**
 * Reaches the framework's hidden android.app.ActivityThread, which the SDK's stubs leave out.
 */
public final class ActivityThread {
    private ActivityThread() {
    }

    /**
     * The process's activity thread; throws IllegalStateException when it cannot be reached.
     */
    public static Object currentActivityThread() {
        return Reflection.invokeStaticMethod("android.app.ActivityThread", "currentActivityThread",
            new Object[0], new Class<?>[0]);
    }
}
