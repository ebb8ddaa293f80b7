package com.dalrario.kwik.init.module;

import android.app.Application;

import com.dalrario.kwik.design.DesignConfig;
import com.dalrario.kwik.design.DesignManager;
import com.dalrario.kwik.init.InitModule;

public final class DesignInitModule extends InitModule {

    @Override
    public void onAppCreate(Application application) {
        super.onAppCreate(application);
        // The design widgets read their context and default styles from this config.
        DesignManager.setConfig(new DesignConfig.Builder(() -> application).build());
    }
}
