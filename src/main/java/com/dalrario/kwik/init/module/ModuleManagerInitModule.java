/*
 * Hooks app creation but only forwards to the base InitModule implementation.
 */
package com.dalrario.kwik.init.module;

import android.app.Application;

import com.dalrario.kwik.init.InitModule;

public class ModuleManagerInitModule extends InitModule {
    @Override
    public void onAppCreate(Application app) {
        super.onAppCreate(app);
    }
}
