package com.dalrario.kwik.draft;

import android.app.Application;

import com.dalrario.kwik.config.event.DirsChangedEvent;
import com.dalrario.kwik.draft.storage.DraftManager;
import com.dalrario.kwik.init.InitModule;
import com.kwai.middleware.azeroth.utils.NetworkUtils2;

import java.io.IOException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Moves drafts to the new location whenever directories change, off the main thread.
 */
public final class DraftInitModule extends InitModule {
	@Override
	public void onAppCreate(final Application context) {
		super.onAppCreate(context);

		// The bus is only joined when this check passes, otherwise migration never runs.
		if (NetworkUtils2.isEnabled(context)) {
			EventBus.getDefault().register(this);
		}
	}

	@Subscribe(threadMode = ThreadMode.ASYNC)
	public void onEvent(DirsChangedEvent event) throws IOException {
		DraftManager.migrateDrafts();
	}
}
