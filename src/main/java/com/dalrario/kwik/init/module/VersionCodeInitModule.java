package com.dalrario.kwik.init.module;

import android.app.Application;
import android.text.TextUtils;

import com.dalrario.kwik.CachedLoginInfo;
import com.dalrario.kwik.init.InitModule;

public final class VersionCodeInitModule extends InitModule {
	@Override
	public void onAppCreate(Application app) {
		super.onAppCreate(app);
		runWithWatchDog(() -> updateVersionCode());
	}

	private static void updateVersionCode() {
		// The stored current name is read before it is overwritten. For example, a stored "2.8.0"
		// becomes the latest name, and current becomes "2.8.1.1000634".
		boolean versionChanged = !TextUtils.equals(CachedLoginInfo.getCurrentVersionName(), "2.8.1.1000634");
		if (versionChanged) {
			CachedLoginInfo.setLatestVersionName(CachedLoginInfo.getCurrentVersionName());
			CachedLoginInfo.setCurrentVersionName("2.8.1.1000634");
		}
	}
}
