package com.dalrario.kwik.settings;

import android.content.Context;
import android.content.Intent;

import com.dalrario.kwik.init.InitModule;
import com.dalrario.kwik.module.impl.settings.SettingsModuleBridge;
import com.dalrario.kwik.settings.account.phone.VerifyPhoneActivity;
import com.dalrario.kwik.settings.privatesetting.PrivateSettingActivity;

/**
 * The settings module: the privacy settings screen and the phone verify / bind screens.
 */
public class SettingsModuleBridgeImpl implements SettingsModuleBridge {

  @Override
  public boolean isAvailable() {
    return true;
  }

  @Override
  public InitModule createBindPhonePromptModule() {
    return new BindPhonePromptInitModule();
  }

  /**
   * Callers pass the number to verify and the server's message, shown as the prompt; a null
   * number means the stored bind phone. securityVerify selects the signed check that returns a
   * token.
   */
  @Override
  public Intent buildPhoneVerifyIntent(Context context, boolean securityVerify, String phoneNumber,
      String prompt) {
    return VerifyPhoneActivity.buildIntent(context, securityVerify, phoneNumber, prompt);
  }

  @Override
  public Intent buildSettingsIntent(Context context) {
    return new Intent(context, PrivateSettingActivity.class);
  }

  /**
   * Binding a new number starts by verifying the bound one, which then leads to the change-phone
   * screen; the message is the verify screen's prompt.
   */
  @Override
  public Intent buildBindPhoneIntent(Context context, String prompt) {
    return VerifyPhoneActivity.buildIntent(context, false, null, prompt);
  }
}
