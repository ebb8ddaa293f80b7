/*
 * Declares the settings feature's module interface. It creates an init module for the bind-phone
 * prompt and builds Intents for phone verification, the settings screen and phone binding.
 */
package com.dalrario.kwik.module.impl.settings;

import android.content.Context;
import android.content.Intent;

import com.dalrario.kwik.init.InitModule;
import com.dalrario.kwik.module.impl.Availability;

public interface SettingsModuleBridge extends Availability {
  InitModule createBindPhonePromptModule();
  Intent buildPhoneVerifyIntent(Context context, boolean bindPhone, String countryCode, String phoneNumber);
  Intent buildSettingsIntent(Context context);
  Intent buildBindPhoneIntent(Context context, String schemePhone);
}
