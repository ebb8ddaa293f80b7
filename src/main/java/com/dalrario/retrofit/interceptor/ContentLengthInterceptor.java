package com.dalrario.retrofit.interceptor;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * States the length of a request's body in its Content-Length header when the length is known.
 */
public class ContentLengthInterceptor implements Interceptor {
  @Override
  public Response intercept(Chain chain) throws IOException {
    Request request = chain.request();
    RequestBody body = request.body();
    if (body != null && body.contentLength() >= 0) {
      request = request.newBuilder()
          .header("Content-Length", String.valueOf(body.contentLength()))
          .build();
    }
    return chain.proceed(request);
  }
}
