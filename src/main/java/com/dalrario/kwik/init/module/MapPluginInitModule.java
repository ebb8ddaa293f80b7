/*
 * Starts the map module's background initialisation during app creation by handing it to
 * runWithWatchDog.
 */
package com.dalrario.kwik.init.module;

import android.app.Application;

import com.dalrario.kwik.init.InitModule;
import com.dalrario.kwik.module.impl.ModuleLoader;
import com.dalrario.kwik.module.impl.map.MapModuleBridge;

public class MapPluginInitModule extends InitModule {

    @Override
    public void onAppCreate(Application app) {
        super.onAppCreate(app);
        // Any Throwable that escapes runWithWatchDog is printed and dropped, so onAppCreate still
        // completes.
        try {
            runWithWatchDog(MapPluginInitModule::initMapInBackground);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private static void initMapInBackground() {
        MapModuleBridge mapModuleBridge = ModuleLoader.getModule(MapModuleBridge.class);
        mapModuleBridge.initInBackGround();
    }
}
