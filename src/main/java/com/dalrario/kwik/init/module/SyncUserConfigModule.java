/*
 * Syncs the user's config both when the app launches and each time it comes to the foreground.
 * Each sync runs under the init watchdog through its own static method, and both make the same
 * call.
 */
package com.dalrario.kwik.init.module;

import com.dalrario.kwik.init.InitModule;
import com.dalrario.kwik.model.Me;

public class SyncUserConfigModule extends InitModule {
    @Override
    public final void onAppLaunch() {
        super.onAppLaunch();
        runWithWatchDog(SyncUserConfigModule::syncUserConfigOnStart);
    }

    private static void syncUserConfigOnStart() {
        Me.syncUserConfig();
    }

    @Override
    public final void onAppForeground() {
        super.onAppForeground();
        runWithWatchDog(SyncUserConfigModule::syncUserConfigOnResume);
    }

    private static void syncUserConfigOnResume() {
        Me.syncUserConfig();
    }
}
