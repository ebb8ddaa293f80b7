/*
 * Turns on RxJava 2 scheduler pool purging with a 60-second period at attach time, starts the
 * purge on resume and shuts it down on foreground.
 */
package com.dalrario.kwik.init.module;

import android.content.Context;

import com.dalrario.kwik.init.InitModule;

import io.reactivex.internal.schedulers.SchedulerPoolFactory;

public class SchedulerPoolFactoryHelperInitManager extends InitModule {
    @Override
    public void onAttachBaseContext(Context base) {
        super.onAttachBaseContext(base);
        // RxJava reads these properties when SchedulerPoolFactory initialises, so they must be set
        // before that class is first loaded.
        System.setProperty("rx2.purge-enabled", "true");
        System.setProperty("rx2.purge-period-seconds", "60");
    }

    @Override
    public void onAppResume() {
        super.onAppResume();
        SchedulerPoolFactory.start();
    }

    @Override
    public void onAppForeground() {
        super.onAppForeground();
        SchedulerPoolFactory.shutdown();
    }
}
