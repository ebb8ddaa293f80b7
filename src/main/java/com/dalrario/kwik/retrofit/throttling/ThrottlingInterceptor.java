package com.dalrario.kwik.retrofit.throttling;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public class ThrottlingInterceptor implements Interceptor {
  @Override
  public Response intercept(Chain chain) throws IOException {
    String path = chain.request().url().url().getPath();
    // Removing the rule rather than reading it means it applies to one request only; an expired
    // rule is dropped without any delay.
    ThrottleRule throttle = ThrottleRegistry.getInstance().removeRule(path);
    // Delay the request once if a still valid rule was recorded for this path
    if (throttle != null && throttle.expiresAt > System.currentTimeMillis() && throttle.delayMillis > 0) {
      try {
        Thread.sleep(throttle.delayMillis);
      } catch (Throwable e) {
        // ignored
      }
    }
    return chain.proceed(chain.request());
  }
}
