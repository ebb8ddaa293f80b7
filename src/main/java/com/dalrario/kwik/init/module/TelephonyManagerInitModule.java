package com.dalrario.kwik.init.module;

import android.content.Context;

import com.dalrario.kwik.init.InitModule;
import com.dalrario.util.telephony.TelephonyHook;

/**
 * Installs the telephony hook at base-context attach, the earliest point a module runs.
 */
public final class TelephonyManagerInitModule extends InitModule {
    @Override
    public void onAttachBaseContext(Context baseContext) {
        super.onAttachBaseContext(baseContext);
        TelephonyHook.install();
    }
}
