package com.dalrario.kwik.init.module;

import android.app.Application;
import android.content.Context;

import com.dalrario.kwik.app.Activities;
import com.dalrario.kwik.init.InitModule;
import com.dalrario.kwik.lifecycle.LaunchCallbacks;
import com.dalrario.kwik.lifecycle.LaunchTracker;

/**
 * Launch tracking runs in this order: attach, then create, then foreground ends the launch.
 */
public class TrackLaunchInitModule extends InitModule {
    @Override
    public void onAttachBaseContext(Context baseContext) {
        super.onAttachBaseContext(baseContext);
        LaunchTracker.getInstance().onAppAttach();
    }

    @Override
    public void onAppCreate(Application app) {
        super.onAppCreate(app);
        LaunchTracker.getInstance().onAppCreate();
        // Activity callbacks are registered only after the tracker has seen onAppCreate.
        Activities.getApplication().registerActivityLifecycleCallbacks(new LaunchCallbacks());
    }

    @Override
    public void onAppForeground() {
        super.onAppForeground();
        LaunchTracker.getInstance().onLaunchEnd();
    }
}
