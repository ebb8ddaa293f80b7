/*
 * Calls CdnManager.refresh() on every app resume, synchronously on the calling thread.
 */
package com.dalrario.kwik.init.module;

import com.dalrario.kwik.init.InitModule;
import com.dalrario.util.CdnManager;

public final class CDNInitModule extends InitModule {

    @Override
    public void onAppResume() {
        super.onAppResume();
        CdnManager.refresh();
    }
}
