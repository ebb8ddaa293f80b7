package com.dalrario.util;

import android.app.Activity;

/**
 * A task bound to an activity that it holds weakly: it runs only while the activity is still there
 * and not finishing.
 */
public abstract class ActivityTask<T extends Activity> extends WeakRunnable<T> {

    public ActivityTask(T activity) {
        super(activity);
    }

    @Override
    protected final void doRun() {
        T activity = getReference();
        if (activity != null && !activity.isFinishing()) {
            run(activity);
        }
    }

    protected abstract void run(T activity);
}
