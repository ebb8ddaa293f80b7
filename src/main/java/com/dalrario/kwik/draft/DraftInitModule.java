package com.dalrario.kwik.draft;

import android.app.Application;

import com.dalrario.kwik.config.event.DirsChangedEvent;
import com.dalrario.kwik.draft.storage.DraftManager;
import com.dalrario.kwik.init.InitModule;
import com.dalrario.util.ProcessUtils;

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

		// The bus is joined in the main process, which moves the drafts; the move needs no network.
		if (ProcessUtils.isMainProcess()) {
			EventBus.getDefault().register(this);
		}
	}

	@Subscribe(threadMode = ThreadMode.ASYNC)
	public void onEvent(DirsChangedEvent event) throws IOException {
		DraftManager.migrateDrafts();
	}
}
