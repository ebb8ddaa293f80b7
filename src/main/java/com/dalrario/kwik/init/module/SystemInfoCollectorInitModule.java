/*
 * Schedules a CellLocationReporter report when the first activity is created and releases the
 * reporter each time the app goes to background.
 */
package com.dalrario.kwik.init.module;

import android.app.Activity;

import com.dalrario.kwik.init.InitModule;
import com.dalrario.kwik.log.CellLocationReporter;

public class SystemInfoCollectorInitModule extends InitModule {
    private CellLocationReporter systemInfoCollector = new CellLocationReporter();

    @Override
    public void onFirstActivityCreated(Activity activity) {
        super.onFirstActivityCreated(activity);
        systemInfoCollector.scheduleReport();
    }

    @Override
    public void onAppBackground() {
        super.onAppBackground();
        systemInfoCollector.release();
    }
}
