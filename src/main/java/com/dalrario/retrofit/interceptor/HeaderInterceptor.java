package com.dalrario.retrofit.interceptor;

import com.dalrario.retrofit.RetrofitConfig;

import java.io.IOException;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds the common headers to every request; a header the request already has is kept.
 */
public class HeaderInterceptor implements Interceptor {
  private final RetrofitConfig.ParamsProvider provider;

  public HeaderInterceptor(RetrofitConfig.ParamsProvider provider) {
    this.provider = provider;
  }

  @Override
  public Response intercept(Chain chain) throws IOException {
    Request request = chain.request();
    Request.Builder builder = request.newBuilder();
    for (Map.Entry<String, String> header : provider.commonHeaders().entrySet()) {
      if (request.header(header.getKey()) == null && header.getValue() != null) {
        builder.header(header.getKey(), header.getValue());
      }
    }
    return chain.proceed(builder.build());
  }
}
