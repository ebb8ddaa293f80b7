/*
 * Reports the push module as always available and hands out a fresh PushInitModule on every
 * createPushInitModule call.
 */
package com.dalrario.kwik.push.core;

import com.dalrario.kwik.init.InitModule;
import com.dalrario.kwik.module.impl.push.PushModuleBridge;

public class PushModuleBridgeImpl implements PushModuleBridge {
    @Override
    public boolean isAvailable() {
        return true;
    }

    @Override
    public InitModule createPushInitModule() {
        return new PushInitModule();
    }
}
