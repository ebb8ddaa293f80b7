/*
 * On app launch, checks free disk space through the cache manager under the init watchdog and,
 * when space is short, posts a low-space warning onto the current host activity. Nothing is shown
 * when no activity is current or the current one is finishing.
 */
package com.dalrario.kwik.init.module;

import android.app.Activity;

import com.dalrario.kwik.app.Activities;
import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.core.CacheManager;
import com.dalrario.kwik.init.InitModule;
import com.dalrario.kwik.util.DiskSpaceUtil;
import com.dalrario.util.ActivityTask;
import com.dalrario.util.ThreadUtils3;

public class CheckDiskModule extends InitModule {

    @Override
    public final void onAppLaunch() {
        super.onAppLaunch();
        runWithWatchDog(this::checkDiskSpace);
    }

    /**
     * Shows the disk space warning on the current activity unless the cache manager's check returns true.
     */
    void checkDiskSpace() {
        if (CacheManager.getInstance().hasEnoughSpace()) {
            return;
        }
        final HostActivity activity = Activities.getCurrentActivity();
        if (activity != null && !activity.isFinishing()) {
            ThreadUtils3.post(new ActivityTask<Activity>(activity) {
                @Override
                protected final void run(final Activity activity) {
                    try {
                        // The cast relies on the task handing back the host activity it was built
                        // with, and any error while showing the warning is printed and swallowed.
                        DiskSpaceUtil.showLowSpaceWarning((HostActivity) activity);
                    } catch (final Throwable e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }
}
