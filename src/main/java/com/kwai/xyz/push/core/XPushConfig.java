package com.kwai.xyz.push.core;

import android.app.Activity;

import com.kwai.xyz.push.core.constants.XPushChannel;

import java.util.Locale;

/**
 * What the app tells the push SDK: its environment, device and user, and the handler that turns a
 * push into the app's screens.
 */
public interface XPushConfig {

  int getEnvironment();

  String getDeviceId();

  Locale getLocale();

  boolean isActivityAllowed(Class<? extends Activity> cls);

  boolean isLogin();

  long getUserId();

  String getUserName();

  BusinessPushHandler getBusinessPushHandler();

  boolean shouldRegisterAtStart();

  int getAppId();

  /** Logcat output of the SDK's debug lines; off unless the app turns it on. */
  default boolean isDebug() {
    return false;
  }

  /** Told when a channel's token reached the push server; none unless the app gives one. */
  default RegisterListener getRegisterListener() {
    return null;
  }

  interface RegisterListener {
    void onTokenRegistered(String token, XPushChannel channel);
  }
}
