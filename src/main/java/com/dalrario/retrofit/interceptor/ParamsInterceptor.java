package com.dalrario.retrofit.interceptor;

import com.dalrario.retrofit.RetrofitConfig;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds the common parameters to the query of every request. A form body also gets the security
 * parameters and a signature ("sig") over its fields and the common parameters; with a client
 * salt, the signature is salted into "__clientSign" and the salt itself is not sent.
 */
public class ParamsInterceptor implements Interceptor {
  static final String CLIENT_SALT = "kwaigo.api_client_salt";

  private final RetrofitConfig.ParamsProvider provider;

  public ParamsInterceptor(RetrofitConfig.ParamsProvider provider) {
    this.provider = provider;
  }

  @Override
  public Response intercept(Chain chain) throws IOException {
    Request request = chain.request();
    Map<String, String> commonParams = provider.commonParams();
    HttpUrl.Builder url = request.url().newBuilder();
    for (Map.Entry<String, String> param : commonParams.entrySet()) {
      if (request.url().queryParameter(param.getKey()) == null) {
        url.addQueryParameter(param.getKey(), param.getValue());
      }
    }
    Request.Builder builder = request.newBuilder().url(url.build());

    if (request.body() instanceof FormBody) {
      FormBody form = (FormBody) request.body();
      // The form's own fields go on as they are, a repeated one with each of its values; the
      // signature is over the last value of each.
      FormBody.Builder body = new FormBody.Builder();
      Map<String, String> fields = new HashMap<>();
      for (int i = 0; i < form.size(); i++) {
        fields.put(form.name(i), form.value(i));
        body.add(form.name(i), form.value(i));
      }
      Map<String, String> security = provider.securityParams();
      String salt = security.remove(CLIENT_SALT);
      fields.putAll(security);

      for (Map.Entry<String, String> field : security.entrySet()) {
        body.add(field.getKey(), field.getValue() == null ? "" : field.getValue());
      }
      String sig = provider.sign(fields, commonParams);
      body.add("sig", sig);
      if (salt != null) {
        body.add("__clientSign", provider.md5(sig, salt));
      }
      builder.method(request.method(), body.build());
    }
    return chain.proceed(builder.build());
  }
}
