/*
 * Runs an init step that, after runAfterLongDelay's delay, starts ForegroundNotificationService
 * with the application context from Activities. The service is started only on API 21 through 24.
 * Any exception from starting it is printed and reported to Bugly, so app startup never sees it.
 */
package com.dalrario.kwik.processprotect;

import android.annotation.TargetApi;
import android.app.Application;
import android.content.Intent;
import android.os.Build;

import com.dalrario.bugly.Bugly;
import com.dalrario.kwik.app.Activities;
import com.dalrario.kwik.init.InitModule;

public final class ProcessProtectInitModule extends InitModule {
    @TargetApi(21)
    private void startProtectService() {
        // The service checks API 24 and below itself; this bound also keeps versions before 21
        // from starting it at all.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT <= Build.VERSION_CODES.N) {
            Activities.getAppContext().startService(new Intent(Activities.getAppContext(), ForegroundNotificationService.class));
        }
    }

    private void startProtectServiceSafely() {
        try {
            startProtectService();
        } catch (Exception e) {
            e.printStackTrace();
            Bugly.postCaughtException(e);
        }
    }

    @Override
    public void onAppCreate(Application application) {
        runAfterLongDelay(new Runnable() {
            @Override
            public final void run() {
                ProcessProtectInitModule.this.startProtectServiceSafely();
            }
        });
    }
}
