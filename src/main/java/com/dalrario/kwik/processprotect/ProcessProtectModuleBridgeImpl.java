/*
 * Exposes the process-protect module through its bridge interface: isAvailable always returns true
 * and each createInitModule call returns a new ProcessProtectInitModule.
 */
package com.dalrario.kwik.processprotect;

import com.dalrario.kwik.init.InitModule;
import com.dalrario.kwik.module.impl.processprotect.ProcessProtectModuleBridge;

public class ProcessProtectModuleBridgeImpl implements ProcessProtectModuleBridge {
    @Override
    public InitModule createInitModule() {
        return new ProcessProtectInitModule();
    }

    @Override
    public boolean isAvailable() {
        return true;
    }
}
