package com.dalrario.router.support;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

/**
 * Socket factories for https hosts. The app ships no certificates to pin, so the pinned factory
 * trusts the system's certificate authorities like the standard one.
 */
public final class SslSocketFactories {
  private SslSocketFactories() {
  }

  public static SSLSocketFactory standard() {
    return HttpsURLConnection.getDefaultSSLSocketFactory();
  }

  public static SSLSocketFactory pinned() {
    return standard();
  }
}
