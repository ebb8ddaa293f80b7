package com.dalrario.util.hook;

import android.app.Instrumentation;

import com.dalrario.bugly.Bugly;

/**
 * The instrumentation the activity thread runs with once it is installed: it does the framework's
 * own work and reports each exception thrown while an activity, service or receiver is handled,
 * which the framework then throws as before.
 */
public class InstrumentationProxy extends Instrumentation {

    @Override
    public boolean onException(Object obj, Throwable e) {
        Bugly.postCaughtException(e);
        return super.onException(obj, e);
    }
}
