/*
 * Declares a single hook through which the process protect feature supplies its init module.
 */
package com.dalrario.kwik.module.impl.processprotect;

import com.dalrario.kwik.init.InitModule;
import com.dalrario.kwik.module.impl.Availability;

public interface ProcessProtectModuleBridge extends Availability {

    InitModule createInitModule();

}
