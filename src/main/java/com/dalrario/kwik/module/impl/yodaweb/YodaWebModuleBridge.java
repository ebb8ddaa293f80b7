/*
 * Extends Availability with two operations: building an Intent for a given URL and creating an
 * InitModule.
 */
package com.dalrario.kwik.module.impl.yodaweb;

import android.content.Intent;

import com.dalrario.kwik.init.InitModule;
import com.dalrario.kwik.module.impl.Availability;

public interface YodaWebModuleBridge extends Availability {
  Intent buildIntent(String url);

  InitModule createInitModule();
}
