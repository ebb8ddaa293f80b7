/*
 * Starts network type monitoring for the application object, deferred through runAfterShortDelay
 * instead of running inline in onAppCreate.
 */
package com.dalrario.kwik.init.module;

import android.app.Application;

import com.dalrario.kwik.app.Activities;
import com.dalrario.kwik.init.InitModule;
import com.dalrario.util.NetworkTypeMonitor;

public class NetworkTypeMonitorInitModule extends InitModule {
    @Override
    public void onAppCreate(Application app) {
        super.onAppCreate(app);
        runAfterShortDelay(NetworkTypeMonitorInitModule::initNetworkMonitor);
    }

    private static void initNetworkMonitor() {
        NetworkTypeMonitor.init(Activities.getApplication());
    }
}
