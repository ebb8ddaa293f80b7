package com.dalrario.router.config;

import com.dalrario.router.RouterType;

import javax.net.ssl.SSLSocketFactory;

/**
 * What the app sets for its routing: a host to use for a type in place of the routed ones (empty
 * for none), whether it is reached over https, and the socket factory for it.
 */
public interface RouterConfig {
  String getHost(RouterType type);

  boolean useHttps(RouterType type);

  SSLSocketFactory getSslSocketFactory(RouterType type, String host);
}
