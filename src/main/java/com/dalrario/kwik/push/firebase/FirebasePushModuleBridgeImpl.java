/*
 * Reports the Firebase push module as always available and returns a new FirebasePushInitModule on
 * every request.
 */
package com.dalrario.kwik.push.firebase;

import com.dalrario.kwik.init.InitModule;
import com.dalrario.kwik.module.impl.push.FirebasePushModuleBridge;

public class FirebasePushModuleBridgeImpl implements FirebasePushModuleBridge {
  @Override
  public InitModule createFirebasePushInitModule() {
    return new FirebasePushInitModule();
  }

  @Override
  public boolean isAvailable() {
    return true;
  }
}
