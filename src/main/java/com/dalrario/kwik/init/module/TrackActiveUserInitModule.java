package com.dalrario.kwik.init.module;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.dalrario.kwik.CachedLoginInfo;
import com.dalrario.kwik.app.Activities;
import com.dalrario.kwik.init.InitModule;
import com.dalrario.kwik.log.analytics.AnalyticsEvents;
import com.dalrario.util.ProcessUtils;

import java.util.concurrent.TimeUnit;

/**
 * Reports an active user at most once per install, and only when the app is used between one and
 * two days after first install.
 */
public class TrackActiveUserInitModule extends InitModule {
    private static final long ONE_DAY_MILLIS = TimeUnit.DAYS.toMillis(1);
    private static final long TWO_DAYS_MILLIS = TimeUnit.DAYS.toMillis(2);

    @Override
    public void onAppCreate(Application app) {
        super.onAppCreate(app);
        checkActiveUser();
    }

    @Override
    public void onAppResume() {
        super.onAppResume();
        checkActiveUser();
    }

    private void checkActiveUser() {
        runWithWatchDog(() -> checkActiveUserDeferred());
    }

    private void checkActiveUserDeferred() {
        evaluateActiveUser();
    }

    /**
     * Example: installed at T, a check at T+30h logs the event and sets the flag. A first check at
     * T+50h sets the flag without logging.
     */
    private void evaluateActiveUser() {
        if (!ProcessUtils.isMainProcess()) return;

        // Once the flag is set, no later check does anything.
        if (CachedLoginInfo.getActiveUserAppsflyerReported()) return;

        long installTime = getInstallTime();
        // Zero means the install time could not be read. Nothing is decided, so a later call tries
        // again.
        if (installTime == 0) return;

        long now = System.currentTimeMillis();
        boolean twoDaysLater = now >= installTime + TWO_DAYS_MILLIS;
        if (twoDaysLater) {
            CachedLoginInfo.setActiveUserAppsflyerReported(true);
        } else {
            boolean oneDayLater = now > installTime + ONE_DAY_MILLIS;
            if (oneDayLater) {
                AnalyticsEvents.logActiveUser();
                CachedLoginInfo.setActiveUserAppsflyerReported(true);
            }
        }
    }

    /**
     * Static, so the value is shared by every instance and read from the package manager only once
     * it is nonzero.
     */
    private static long cachedInstallTime;

    private long getInstallTime() {
        if (cachedInstallTime == 0) {
            try {
                PackageManager pm = Activities.getApplication().getPackageManager();
                PackageInfo info = pm.getPackageInfo("com.kwai.global.video.social.kwaigo", 0);
                // If the lookup throws, the cache stays 0.
                cachedInstallTime = info.firstInstallTime;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return cachedInstallTime;
    }
}
