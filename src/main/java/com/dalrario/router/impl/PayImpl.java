/*
 * Router named "pay", marked secure with priority 5, whose hosts come from bundled and config
 * mPayUrls, and which returns the pinned socket factory for every host instead of only hosts on
 * its SSL list.
 */
package com.dalrario.router.impl;

import com.dalrario.router.model.HostList;
import com.dalrario.router.model.RouterConfig;
import com.dalrario.router.support.SslSocketFactories;

import java.util.List;

import javax.net.ssl.SSLSocketFactory;

public class PayImpl extends RouterImpl {
  public PayImpl() {
    super("pay", true, 5);
  }

  @Override
  public synchronized SSLSocketFactory getSslSocketFactory(String host) {
    return SslSocketFactories.pinned();
  }

  @Override
  public void fill(List<String> defaultHosts, List<String> configHosts, HostList hostList, RouterConfig config) {
    defaultHosts.addAll(hostList.mPayUrls);
    if (config != null) {
      configHosts.addAll(config.mHosts.mPayUrls);
    }
  }
}
