package com.dalrario.router.support;

import android.text.TextUtils;

import com.dalrario.router.RouterType;
import com.dalrario.router.config.RouterConfig;

import javax.net.ssl.SSLSocketFactory;

/**
 * The hosts that the app's {@link RouterConfig} sets in place of the routed ones.
 */
public class MockRouter {
  private final RouterConfig config;

  public MockRouter(RouterConfig config) {
    this.config = config;
  }

  public boolean hasMock(RouterType type) {
    return config != null && !TextUtils.isEmpty(config.getHost(type));
  }

  /** The URL of the set host, or null when none is set. */
  public String mockUrl(RouterType type) {
    if (!hasMock(type)) {
      return null;
    }
    return (config.useHttps(type) ? "https://" : "http://") + config.getHost(type);
  }

  public SSLSocketFactory mockSslSocketFactory(RouterType type, String host) {
    return hasMock(type) ? config.getSslSocketFactory(type, host) : null;
  }
}
