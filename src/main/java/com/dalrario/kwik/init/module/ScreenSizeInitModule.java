/*
 * Registers activity lifecycle callbacks at app creation. Each non-exempt activity is attached to
 * ScreenSizeTracker when created and detached again when destroyed.
 */
package com.dalrario.kwik.init.module;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.dalrario.kwik.app.Activities;
import com.dalrario.kwik.app.activity.ExemptActivity;
import com.dalrario.kwik.app.base.result.ActivityLifecycleAdapter2;
import com.dalrario.kwik.init.InitModule;
import com.dalrario.util.ScreenSizeTracker;

public class ScreenSizeInitModule extends InitModule {
    @Override
    public void onAppCreate(Application app) {
        super.onAppCreate(app);
        // Callbacks only fire for activities created after this registration, so earlier ones are
        // never tracked.
        Activities.getApplication().registerActivityLifecycleCallbacks(new ScreenSizeContext());
    }

    private class ScreenSizeContext extends ActivityLifecycleAdapter2 {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            super.onActivityCreated(activity, savedInstanceState);
            // ExemptActivity instances are skipped on both create and destroy, so detach is only
            // called for activities that were attached.
            if (activity instanceof ExemptActivity) {
                return;
            }
            ScreenSizeTracker.attach(activity);
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            super.onActivityDestroyed(activity);
            if (activity instanceof ExemptActivity) {
                return;
            }
            ScreenSizeTracker.detach(activity);
        }
    }
}
