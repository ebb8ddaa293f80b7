/*
 * Holds the app's process-wide network singletons: the Retrofit service interfaces for the API and
 * HTTPS routes, the router, the DNS resolver and the time client, each built lazily through its
 * own holder. ROUTER_CONFIG tells the router which configured host, scheme and SSL factory to use
 * for each route type. The router and the services are built from RetrofitProvider, whose shared
 * clients resolve the router back through getRouter.
 */
package com.dalrario.kwik.retrofit;

import android.text.TextUtils;

import com.dalrario.httpdns.DnsResolver;
import com.dalrario.kwik.app.Activities;
import com.dalrario.kwik.config.flags.ConfigFlags;
import com.dalrario.kwik.log.LogManager;
import com.dalrario.kwik.ntp.NtpClock;
import com.dalrario.kwik.retrofit.service.AppApi;
import com.dalrario.kwik.retrofit.service.CommonApi;
import com.dalrario.retrofit.RetrofitBuilder;
import com.dalrario.retrofit.utils.RetrofitSchedulers;
import com.dalrario.router.Router;
import com.dalrario.router.RouterService;
import com.dalrario.router.RouterType;
import com.dalrario.router.config.RouterConfig;
import com.dalrario.router.config.SslFactories;
import com.dalrario.util.lazy.LazyHolder;

import javax.net.ssl.SSLSocketFactory;

public final class ServiceRegistry {

  static final RouterConfig ROUTER_CONFIG = new RouterConfig() {
    @Override
    public String getHost(RouterType type) {
      if (!TextUtils.isEmpty("")) {
        return "";
      }

      // HTTPS, LIVE, ULOG and API all resolve to the configured API host and UPLOAD to the upload
      // host; any other route type yields null.
      switch (type) {
        case HTTPS:
        case LIVE:
        case ULOG:
        case API:
          return ConfigFlags.getApiHost();

        case UPLOAD:
          return ConfigFlags.getUploadHost();
      }

      return null;
    }

    @Override
    public boolean useHttps(RouterType type) {
      // Only the HTTPS route can use https, and only while the flag is on; API and the other types
      // are reported as plain.
      return RouterType.HTTPS == type && ConfigFlags.isHttpsEnabled();
    }

    @Override
    public SSLSocketFactory getSslSocketFactory(RouterType type, String host) {
      if (!TextUtils.isEmpty("")) {
        return SslFactories.trustAllFactory();
      }

      // The choice ignores the type and host arguments: the default factory whenever an API host
      // is configured, otherwise null.
      return !TextUtils.isEmpty(ConfigFlags.getApiHost()) ? SslFactories.defaultFactory() : null;
    }
  };

  // Each service is created on first use.
  private static final LazyHolder<AppApi> apiService = new LazyHolder<>(
      () -> createApiService()
  );

  private static final LazyHolder<CommonApi> httpsService = new LazyHolder<>(
      () -> createHttpsService()
  );

  private static final LazyHolder<Router> router = new LazyHolder<>(
      () -> createRouter()
  );

  private static final LazyHolder<DnsResolver> httpDns = new LazyHolder<>(
      () -> createHttpDns()
  );

  private static final LazyHolder<NtpClock> kwikClient = new LazyHolder<>(
          () -> createKwikClient()
  );

  /**
   * The API and HTTPS services are separate Retrofit instances, but both use the shared default
   * client since neither route is upload or ulog.
   */
  private static AppApi createApiService() {
    return RetrofitBuilder.from(new RetrofitProvider(RouterType.API, RetrofitSchedulers.NETWORK))
        .build()
        .create(AppApi.class);
  }

  private static CommonApi createHttpsService() {
    return RetrofitBuilder.from(new RetrofitProvider(RouterType.HTTPS, RetrofitSchedulers.NETWORK))
        .build()
        .create(CommonApi.class);
  }

  private static Router createRouter() {
    // The router's own service goes through the API route and therefore the shared default client
    // and its interceptors.
    RouterService service = RetrofitBuilder.from(new RetrofitProvider(RouterType.API, RetrofitSchedulers.NETWORK))
        .build()
        .create(RouterService.class);

    return new Router(Activities.getContext(), ROUTER_CONFIG, LogManager.getInstance(), service);
  }

  private static DnsResolver createHttpDns() {
    return new DnsResolver(Activities.getContext(), LogManager.getInstance());
  }

  private static NtpClock createKwikClient() {
    // The time client reuses the shared default client, so it carries the same interceptors and
    // 15-second timeouts as API calls.
    return new NtpClock(RetrofitProvider.getDefaultClient());
  }

  public static DnsResolver getHttpDns() {
    return httpDns.get();
  }

  public static NtpClock getKwikClient() {
    return kwikClient.get();
  }

  public static Router getRouter() {
    return router.get();
  }

  public static AppApi getApiService() {
    return apiService.get();
  }

  public static CommonApi getHttpsService() {
    return httpsService.get();
  }
}
