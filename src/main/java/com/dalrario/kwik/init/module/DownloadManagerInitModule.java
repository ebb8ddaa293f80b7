package com.dalrario.kwik.init.module;

import android.app.Application;

import com.dalrario.download.DownloadManager;
import com.dalrario.kwik.download.DownloadNotifier;
import com.dalrario.kwik.init.InitModule;

public final class DownloadManagerInitModule extends InitModule {

    @Override
    public void onAppCreate(Application application) {
        super.onAppCreate(application);
        // Downloads show in notifications, whose pause, resume and cancel taps reach the manager.
        DownloadManager.getInstance().init(application, new DownloadNotifier());
    }
}
