package com.dalrario.router.interceptor;

import com.dalrario.router.Router;
import com.dalrario.router.RouterManager;
import com.dalrario.router.RouterType;
import com.dalrario.util.Supplier2;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends a request made against a type's placeholder URL to the type's current host; when that
 * host fails, the router moves on to the next one for later requests.
 */
public class RouterInterceptor implements Interceptor {
  private final Supplier2<Router> router;

  public RouterInterceptor(Supplier2<Router> router) {
    this.router = router;
  }

  @Override
  public Response intercept(Chain chain) throws IOException {
    Request request = chain.request();
    RouterType type = RouterManager.parseType(request.url().host());
    if (type == null) {
      return chain.proceed(request);
    }
    Router router = this.router.get();
    String host = router.getHost(type);
    HttpUrl target = host == null ? null : HttpUrl.parse(host.contains("://")
        ? host : (type.getImpl().secure ? "https://" : "http://") + host);
    if (target == null) {
      throw new IOException("No host for " + type);
    }
    HttpUrl url = request.url().newBuilder()
        .scheme(target.scheme()).host(target.host()).port(target.port()).build();
    try {
      return chain.proceed(request.newBuilder().url(url).build());
    } catch (IOException e) {
      router.onHostFailed(type, host);
      throw e;
    }
  }
}
