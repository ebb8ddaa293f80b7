/*
 * Availability-checked bridge for login: it builds a login Intent or starts login with a result
 * callback, logs out, returns the login token, and runs Facebook login with a Runnable plus a
 * forward text.
 */
package com.dalrario.kwik.module.impl.login;

import android.content.Context;
import android.content.Intent;

import com.dalrario.kwik.app.base.result.ActivityResultCallback;
import com.dalrario.kwik.module.impl.Availability;

public interface LoginModuleBridge extends Availability {
  Intent buildLoginIntent(int type, String key);

  void login(Context context, int type, String key, ActivityResultCallback resultCallback);

  void logout();

  String getLoginToken();

  void loginWithFacebook(Runnable runnable);

  String getFacebookForwardText();
}
