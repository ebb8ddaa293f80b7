package com.dalrario.router;

import android.content.Context;

import com.dalrario.kwik.log.LogManager;
import com.dalrario.router.config.RouterConfig;
import com.dalrario.router.support.MockRouter;

import javax.net.ssl.SSLSocketFactory;

/**
 * The app's router. Requests are built against a placeholder URL for their type
 * ({@link #getUrl(RouterType)}), and {@link com.dalrario.router.interceptor.RouterInterceptor}
 * sends each to the type's current host, which a host that the {@link RouterConfig} sets
 * overrides.
 */
public class Router {
  private final RouterManager manager;

  public Router(Context context, RouterConfig config, LogManager logger, RouterService service) {
    manager = new RouterManager(context, new MockRouter(config), logger, new RouterEnvironment() {});
  }

  /** The placeholder URL of the type, such as "http://api.mock-host.com". */
  public static String getUrl(RouterType type) {
    return RouterManager.buildUrl(type);
  }

  /** The type's current host, or the URL that the config sets for it. */
  public String getHost(RouterType type) {
    return manager.getUrl(type);
  }

  public void onHostFailed(RouterType type, String host) {
    manager.onHostFailed(type, host);
  }

  public SSLSocketFactory getSslSocketFactory(RouterType type, String host) {
    return manager.getSslSocketFactory(type, host);
  }

  /** Applies the routing from the server's startup config. */
  public void setConfig(com.dalrario.router.model.RouterConfig config) {
    manager.updateConfig(config);
  }
}
