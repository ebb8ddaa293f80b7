/*
 * Exposes the draft feature to other modules: it reports itself available unconditionally, builds
 * the intent that opens DraftActivity and supplies a DraftInitModule.
 */
package com.dalrario.kwik.draft;

import android.content.Intent;

import com.dalrario.kwik.app.Activities;
import com.dalrario.kwik.init.InitModule;
import com.dalrario.kwik.module.impl.draft.DraftModuleBridge;

public class DraftModuleBridgeImpl implements DraftModuleBridge {
	@Override
	public boolean isAvailable() {
		return true;
	}

	@Override
	public Intent buildDraftIntent() {
		return new Intent(Activities.getContext(), DraftActivity.class);
	}

	@Override
	public InitModule createInitModule() {
		return new DraftInitModule();
	}
}
