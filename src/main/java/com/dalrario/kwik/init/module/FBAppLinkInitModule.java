package com.dalrario.kwik.init.module;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.dalrario.kwik.init.InitModule;
import com.dalrario.kwik.retrofit.ServiceRegistry;

import io.reactivex.internal.functions.Functions;

/**
 * Sends the target of an App Link that opened the app (the "al_applink_data" bundle that Facebook
 * adds to the launch intent) to the promotion endpoint.
 */
public class FBAppLinkInitModule extends InitModule {

  @Override
  public void onFirstActivityCreated(Activity activity) {
    super.onFirstActivityCreated(activity);
    Bundle appLinkData = activity.getIntent() == null ? null
        : activity.getIntent().getBundleExtra("al_applink_data");
    final String targetUrl = appLinkData == null ? null : appLinkData.getString("target_url");
    if (!TextUtils.isEmpty(targetUrl)) {
      runWithWatchDog(() -> collectPromotion(targetUrl));
    }
  }

  @SuppressLint("CheckResult")
  static void collectPromotion(String targetUrl) {
    ServiceRegistry.getHttpsService().collectPromotion(targetUrl)
        .subscribe(Functions.emptyConsumer(), Throwable::printStackTrace);
  }
}
