/*
 * Declares the push feature's module interface, which creates the init module for push setup and
 * cancels a shown notification by its id.
 */
package com.dalrario.kwik.module.impl.push;

import com.dalrario.kwik.init.InitModule;
import com.dalrario.kwik.module.impl.Availability;

public interface PushModuleBridge extends Availability {
  InitModule createPushInitModule();

  void cancelNotification(final int notificationId);
}
