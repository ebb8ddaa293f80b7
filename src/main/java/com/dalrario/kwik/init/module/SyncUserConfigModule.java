package com.dalrario.kwik.init.module;

import com.dalrario.kwik.init.InitModule;
import com.dalrario.kwik.model.Me;

/**
 * Syncs the user config each time the app starts and each time it resumes.
 */
public class SyncUserConfigModule extends InitModule {
    @Override
    public final void onStart() {
        super.onStart();
        // Both hooks call the same sync, so a start followed by a resume syncs twice.
        execute(SyncUserConfigModule::syncUserConfigOnStart);
    }

    private static void syncUserConfigOnStart() {
        Me.syncUserConfig();
    }

    @Override
    public final void onResume() {
        super.onResume();
        execute(SyncUserConfigModule::syncUserConfigOnResume);
    }

    private static void syncUserConfigOnResume() {
        Me.syncUserConfig();
    }
}
