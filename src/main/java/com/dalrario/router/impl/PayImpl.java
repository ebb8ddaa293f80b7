package com.dalrario.router.impl;

import com.dalrario.router.model.HostList;
import com.dalrario.router.model.RouterConfig;
import com.dalrario.router.support.SslSocketFactories;

import java.util.List;

import javax.net.ssl.SSLSocketFactory;

/**
 * Type "pay": secure, priority 5. Bundled mPayUrls are defaults and config mHosts.mPayUrls are
 * preferred.
 */
public class PayImpl extends RouterImpl {
  public PayImpl() {
    super("pay", true, 5);
  }

  @Override
  public synchronized SSLSocketFactory getSslSocketFactory(String host) {
    return SslSocketFactories.pinned();
  }

  @Override
  public void fill(List<String> list, List<String> ssl, HostList hostList, RouterConfig config) {
    list.addAll(hostList.mPayUrls);
    if (config != null) {
      ssl.addAll(config.mHosts.mPayUrls);
    }
  }
}
