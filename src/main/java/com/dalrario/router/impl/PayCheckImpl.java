package com.dalrario.router.impl;

import com.dalrario.router.model.HostList;
import com.dalrario.router.model.RouterConfig;

import java.util.List;

/**
 * Type "pay_check": secure, priority 6. Bundled mPayCheckUrls are defaults and config
 * mHosts.mPayCheckUrls are preferred.
 */
public class PayCheckImpl extends RouterImpl {
  public PayCheckImpl() {
    super("pay_check", true, 6);
  }

  @Override
  public void fill(List<String> list, List<String> ssl, HostList hostList, RouterConfig config) {
    list.addAll(hostList.mPayCheckUrls);
    if (config != null) {
      ssl.addAll(config.mHosts.mPayCheckUrls);
    }
  }
}
