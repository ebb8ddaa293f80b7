package com.dalrario.router.interceptor;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * The place for choosing a request's socket factory. OkHttp takes the factory from the client, not
 * from the request, and every router type's factory is the system's (see
 * {@link com.dalrario.router.support.SslSocketFactories}), so the client's own serves each request
 * and it is passed on as it is.
 */
public class SSLFactoryInterceptor implements Interceptor {
  @Override
  public Response intercept(Chain chain) throws IOException {
    return chain.proceed(chain.request());
  }
}
