package com.dalrario.kwik.app.base.result;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Empty defaults for every activity lifecycle callback, so subclasses override only the hooks they
 * need.
 */
public abstract class ActivityLifecycleAdapter2 implements Application.ActivityLifecycleCallbacks {
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
