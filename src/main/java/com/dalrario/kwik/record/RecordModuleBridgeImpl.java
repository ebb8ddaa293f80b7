/*
 * Exposes the record module to the rest of the app: an intent that opens RecordActivity, a fresh
 * init module, and a check for recoverable recordings.
 */
package com.dalrario.kwik.record;

import android.content.Intent;

import com.dalrario.kwik.app.Activities;
import com.dalrario.kwik.init.InitModule;
import com.dalrario.kwik.module.impl.record.RecordIntentParams;
import com.dalrario.kwik.module.impl.record.RecordModuleBridge;
import com.dalrario.kwik.record.init.RecordInitModule;
import com.dalrario.kwik.record.util.RecordLauncher;

public final class RecordModuleBridgeImpl implements RecordModuleBridge {

    @Override
    public boolean isAvailable() {
        return true;
    }

    @Override
    public Intent buildRecordIntent(RecordIntentParams recordIntentParams) {
        Intent intent = new Intent(Activities.getContext(), RecordActivity.class);
        // RecordFragment reads the parameters back under this key.
        intent.putExtra("record_intent_params", recordIntentParams);
        // The start pair animates opening the page and the finish pair animates closing it; each
        // pair holds the entering and the exiting page.
        intent.putExtra("start_enter_page_animation", R.anim.slide_in_from_bottom);
        intent.putExtra("start_exit_page_animation", R.anim.scale_down);
        intent.putExtra("finish_enter_page_animation", R.anim.scale_up);
        intent.putExtra("finish_exit_page_animation", R.anim.slide_out_to_bottom);
        return intent;
    }

    @Override
    public InitModule createRecordInitModule() {
        // A new module on each call.
        return new RecordInitModule();
    }

    @Override
    public void checkRecordRecover() {
        RecordLauncher.checkRecoverable();
    }
}
