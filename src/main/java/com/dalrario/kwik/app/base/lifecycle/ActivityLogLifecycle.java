/*
 * Lifecycle adapter that reports page creation, start, stop and destruction to the LogManager
 * singleton, calling the adapter's default method first each time. Both the destroyed and the
 * post-destroyed event map to onPageDestroyed, so an activity that passes through both events
 * reports it twice.
 */
package com.dalrario.kwik.app.base.lifecycle;

import android.app.Activity;
import android.os.Bundle;

import com.dalrario.kwik.app.base.result.ActivityLifecycleAdapter;
import com.dalrario.kwik.log.LogManager;

public class ActivityLogLifecycle extends ActivityLifecycleAdapter {
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        super.onActivityCreated(activity, savedInstanceState);
        // The saved-state Bundle is not forwarded; only the activity reaches LogManager.
        LogManager.getInstance().onPageCreated(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        super.onActivityStarted(activity);
        LogManager.getInstance().onPageStarted(activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        super.onActivityStopped(activity);
        LogManager.getInstance().onPageStopped(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        super.onActivityDestroyed(activity);
        LogManager.getInstance().onPageDestroyed(activity);
    }

    @Override
    public void onActivityPostDestroyed(Activity activity) {
        super.onActivityPostDestroyed(activity);
        LogManager.getInstance().onPageDestroyed(activity);
    }
}
