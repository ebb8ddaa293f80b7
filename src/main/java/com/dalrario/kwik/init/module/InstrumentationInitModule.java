/*
 * During application creation, swaps the current activity thread's instrumentation field for a new
 * proxy instance by reflection.
 */
package com.dalrario.kwik.init.module;

import android.app.Application;

import com.dalrario.kwik.app.activity.ActivityThread;
import com.dalrario.kwik.init.InitModule;
import com.dalrario.util.hook.InstrumentationProxy;
import com.dalrario.util.reflect.ReflectionUtil;

/**
 * Replaces the activity thread's instrumentation with a proxy.
 */
public class InstrumentationInitModule extends InitModule {

    @Override
    public final void onAppCreate(final Application application) {
        super.onAppCreate(application);
        // Any reflection failure is printed and swallowed, so app creation continues without the
        // proxy.
        try {
            ReflectionUtil.setField(ActivityThread.currentActivityThread(), "mInstrumentation", new InstrumentationProxy());
        } catch (final Throwable e) {
            e.printStackTrace();
        }
    }
}
