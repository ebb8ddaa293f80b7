/*
 * Holds the process-wide Application in a static field; setApplication must run before any
 * getApplication call, which otherwise throws IllegalStateException.
 */
package com.dalrario.util;

import android.app.Application;

public final class AppContext {

    private static Application application;

    public static void setApplication(final Application app) {
        application = app;
    }

    public static Application getApplication() {
        if (application == null) {
            throw new IllegalStateException("app has not been initialized!");
        }
        return application;
    }
}
