package com.dalrario.kwik.settings;

import android.text.TextUtils;

import com.dalrario.kwik.AppConfigStore;
import com.dalrario.kwik.CachedLoginInfo;
import com.dalrario.kwik.app.Activities;
import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.init.InitModule;
import com.dalrario.kwik.module.impl.ModuleLoader;
import com.dalrario.kwik.module.impl.settings.SettingsModuleBridge;

/**
 * After a login, a user with no bound phone is taken to the bind-phone screen when the server's
 * start-up config carries bind-phone tips; the tips are its prompt.
 */
public class BindPhonePromptInitModule extends InitModule {

  @Override
  public void onUserLogin() {
    String tips = CachedLoginInfo.getBindPhoneTips();
    if (TextUtils.isEmpty(tips) || !TextUtils.isEmpty(AppConfigStore.getBindPhone())) {
      return;
    }
    HostActivity activity = Activities.getCurrentActivity();
    if (activity == null || activity.isFinishing()) {
      return;
    }
    activity.startActivity(ModuleLoader.getModule(SettingsModuleBridge.class)
        .buildBindPhoneIntent(activity, tips));
  }
}
