package com.dalrario.kwik.init.module;

import com.dalrario.kwik.init.InitModule;
import com.dalrario.kwik.log.WifiScanReporter;

public class WifiStateInitModule extends InitModule {
	private WifiScanReporter wifiScanReporter = new WifiScanReporter();

	@Override
	public void onAllActivitiesDestroyed() {
		super.onAllActivitiesDestroyed();
		// A new scan is collected each time all activities are destroyed.
		wifiScanReporter.collect(null);
	}
}
