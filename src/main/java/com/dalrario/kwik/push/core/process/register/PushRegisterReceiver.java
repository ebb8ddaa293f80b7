/*
 * Registers push-provider tokens with the server when a broadcast asks for it, and remembers what
 * was registered. onReceive first loads the saved tokens and register times from PushRegisterCache
 * into two static maps, which every receiver instance shares. This load happens once per process.
 * The broadcast then either registers one provider's token or re-sends every known token. Only a
 * successful PushApi response reaches saveRegistration, which updates the maps and writes them,
 * with the response, back to the cache.
 */
package com.dalrario.kwik.push.core.process.register;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.push.preference.PushRegisterCache;
import com.dalrario.kwik.push.core.model.response.PushRegisterResponse;
import com.dalrario.kwik.push.core.network.api.PushApi;
import com.dalrario.retrofit.function.ResponseMapper;
import com.dalrario.kwik.publish.upload.RetryPolicy;

import io.reactivex.internal.functions.Functions;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PushRegisterReceiver extends BroadcastReceiver {
  /**
   * Last token successfully registered per provider id; registerToken checks it for duplicates and
   * the register-all action walks it.
   */
  private static final Map<String, String> providerTokens =
      new ConcurrentHashMap<>();
  /**
   * Wall-clock milliseconds of the last successful registration per provider id.
   */
  private static final Map<String, Long> lastRegisterTimes =
      new ConcurrentHashMap<>();

  private static boolean loaded = false;

  /**
   * Returns true once the maps are filled. If the cache read throws, loaded stays false, so the
   * next broadcast tries again and overwrites any entries already copied.
   */
  private static boolean loadRegistrations() {
    if (loaded) {
      return true;
    }

    try {
      Map<String, String> savedProviderTokens = PushRegisterCache.getProviderTokens();
      if (savedProviderTokens != null && !savedProviderTokens.isEmpty()) {
        for (Map.Entry<String, String> entry : savedProviderTokens.entrySet()) {
          providerTokens.put(entry.getKey(), entry.getValue());
        }
      }

      Map<String, Long> tempLastRegisterTimes = PushRegisterCache.getLastRegisterTimes();
      if (tempLastRegisterTimes != null && !tempLastRegisterTimes.isEmpty()) {
        for (Map.Entry<String, Long> entry : tempLastRegisterTimes.entrySet()) {
          lastRegisterTimes.put(entry.getKey(), entry.getValue());
        }
      }

      loaded = true;
      return true;
    } catch (Throwable e) {
      e.printStackTrace();
      return false;

    }
  }

  @SuppressLint("CheckResult")
  private static void registerToken(final String providerId, final String token, boolean force) {
    if (token == null) {
      return;
    }

    // Example: if "abc" is saved for a provider and "abc" arrives again without force, no request
    // is sent.
    if (!force && token.equals(providerTokens.get(providerId))) {
      return;
    }

    if (TextUtils.isEmpty(providerId) || TextUtils.isEmpty(token)) {
      return;
    }

    // Errors left after the retries go to an empty consumer, so a failed registration records
    // nothing and the same token is sent again on the next broadcast.
    PushApi.service.register(providerId, token, "")
        .map(new ResponseMapper<PushRegisterResponse>())
        .retryWhen(new RetryPolicy(3, 10000, false))
        .subscribe(r -> saveRegistration(providerId, token, r),
            Functions.emptyConsumer());
  }

  private static void saveRegistration(String providerId, String token, PushRegisterResponse r) {
    // The whole map is written to the cache each time, not just this entry.
    providerTokens.put(providerId, token);
    PushRegisterCache.setProviderTokens(providerTokens);

    Long time = System.currentTimeMillis();
    lastRegisterTimes.put(providerId, time);
    PushRegisterCache.setLastRegisterTimes(lastRegisterTimes);

    PushRegisterCache.setRegisterResponse(r);
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    // A failed cache load drops the broadcast entirely.
    if (!loadRegistrations()) {
      return;
    }

    if (TextUtils.equals(intent.getAction(), "kwik.intent.action.PUSH_REGISTER")) {
      String providerId = intent.getStringExtra("kwik.intent.extra.PUSH_PROVIDER");
      String token = intent.getStringExtra("kwik.intent.extra.PUSH_PROVIDER_TOKEN");
      boolean force = intent.getBooleanExtra("kwik.intent.extra.FORCE_REGISTER", false);

      registerToken(providerId, token, force);
    } else if (TextUtils
        .equals(intent.getAction(), "kwik.intent.action.PUSH_REGISTER_ALL")) {

      // force register all
      for (Map.Entry<String, String> entry : providerTokens.entrySet()) {
        registerToken(entry.getKey(), entry.getValue(), true);
      }
    }
  }
}
