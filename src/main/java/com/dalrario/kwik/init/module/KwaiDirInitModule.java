package com.dalrario.kwik.init.module;

import android.app.Application;

import com.dalrario.kwik.AppDirectories;
import com.dalrario.kwik.init.InitModule;

public final class KwaiDirInitModule extends InitModule {

    @Override
    public void onAppCreate(Application application) {
        super.onAppCreate(application);
        AppDirectories.initialize();
    }
}
