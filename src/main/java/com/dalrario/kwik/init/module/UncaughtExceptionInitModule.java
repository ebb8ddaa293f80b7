package com.dalrario.kwik.init.module;

import android.app.Application;

import com.dalrario.kwik.init.InitModule;
import com.dalrario.kwik.log.CrashReporter;

public final class UncaughtExceptionInitModule extends InitModule {
    @Override
    public void onAppCreate(Application app) {
        super.onAppCreate(app);
        // The handler argument is built before the call, so it records the previous default
        // handler and can pass crashes on to it.
        Thread.setDefaultUncaughtExceptionHandler(new CrashReporter());
    }
}
