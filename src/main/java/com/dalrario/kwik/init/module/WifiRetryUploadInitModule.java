package com.dalrario.kwik.init.module;

import android.app.Application;

import com.dalrario.kwik.init.InitModule;
import com.dalrario.kwik.publish.upload.WifiRetryUploadManager;
import com.dalrario.util.ThreadPools;

public final class WifiRetryUploadInitModule extends InitModule {
    @Override
    public void onAppCreate(Application app) {
        super.onAppCreate(app);
        // init runs on the io executor so app creation does not wait for it.
        ThreadPools.ioExecutor.submit(() -> retryUploads());
    }

    private static void retryUploads() {
        WifiRetryUploadManager.getInstance().init();
    }

    @Override
    public void onAppLaunch() {
        super.onAppLaunch();
        // retryFirst runs on the thread that delivers onAppLaunch.
        WifiRetryUploadManager.getInstance().retryFirst();
    }
}
