package com.dalrario.retrofit.utils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Rethrows a runtime exception from later interceptors as an IOException, so that it reaches the
 * call's failure path instead of the thread that runs the call.
 */
public class ConvertToIOExceptionInterceptor implements Interceptor {
  @Override
  public Response intercept(Chain chain) throws IOException {
    try {
      return chain.proceed(chain.request());
    } catch (RuntimeException e) {
      throw new IOException(e);
    }
  }
}
