/*
 * Module bridge exposing a single factory that creates an InitModule.
 */
package com.dalrario.kwik.module.impl.push;

import com.dalrario.kwik.init.InitModule;
import com.dalrario.kwik.module.impl.ModuleBridge;

public interface FirebasePushModuleBridge extends ModuleBridge {

  InitModule createFirebasePushInitModule();
}
