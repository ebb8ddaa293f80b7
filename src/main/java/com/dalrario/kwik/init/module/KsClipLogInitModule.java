package com.dalrario.kwik.init.module;

import android.app.Application;
import android.util.Log;

import com.dalrario.kwik.init.InitModule;
import com.kwai.video.clipkit.ClipLogListener;
import com.kwai.video.clipkit.ClipLogger;

public final class KsClipLogInitModule extends InitModule {

    @Override
    public void onAppCreate(Application application) {
        super.onAppCreate(application);
        // The editor and uploader logs go to the system log.
        ClipLogger.configure(new ClipLogListener() {
            @Override
            public void onDebug(String tag, String message) {
                Log.d(tag, message);
            }

            @Override
            public void onError(String tag, String message, Throwable throwable) {
                Log.e(tag, message, throwable);
            }

            @Override
            public void onInfo(String tag, String message) {
                Log.i(tag, message);
            }

            @Override
            public void onVerbose(String tag, String message) {
                Log.v(tag, message);
            }

            @Override
            public void onWarn(String tag, String message) {
                Log.w(tag, message);
            }
        }, true, true);
    }
}
