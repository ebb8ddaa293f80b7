/*
 * Acts as an Rx consumer that accepts any emitted value. For an ApiResponse with error code 13
 * that has a raw response, it stores a ThrottleRule in the shared ThrottleRegistry, keyed by the
 * request URL path. ThrottlingInterceptor later takes that rule for the next request to the same
 * path.
 */
package com.dalrario.kwik.retrofit.throttling;

import io.reactivex.functions.Consumer;

import com.dalrario.retrofit.model.ApiResponse;

import java.net.URL;

/**
 * Records a throttling rule for the request path of responses with error code 13.
 */
public class ThrottleRecorder implements Consumer<Object> {
  @Override
  public void accept(Object result) {
    if (!(result instanceof ApiResponse)) {
      return;
    }

    ApiResponse response = (ApiResponse) result;
    if (response.getErrorCode() != 13) {
      return;
    }

    URL url = null;
    if (response.getRawResponse() != null) {
      url = response.getRawResponse().request().url().url();
    }

    // Without a raw response there is no request path to key the rule by, so nothing is recorded.
    if (url == null) {
      return;
    }

    // A newer rule for the same path replaces the older one, and its expiry counts from this
    // moment.
    ThrottleRegistry.getInstance()
        .putRule(url.getPath(), new ThrottleRule(response.getThrottleDuration(), response.getThrottleDelay()));
  }
}
