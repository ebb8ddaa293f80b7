package com.dalrario.kwik.init.module;

import android.app.Application;

import com.dalrario.kwik.config.flags.ConfigFlags;
import com.dalrario.kwik.init.InitModule;

public class VideoProxyInitModule extends InitModule {
    @Override
    public void onAppCreate(Application app) {
        super.onAppCreate(app);
        // This module only ever turns the proxy on and never sets it to false.
        if (ConfigFlags.isVideoProxyEnabled()) {
            ConfigFlags.setUseVideoProxy(true);
        }
    }
}
