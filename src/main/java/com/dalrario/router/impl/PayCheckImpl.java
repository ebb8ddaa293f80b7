/*
 * Router named "pay_check", marked secure with priority 6, using bundled mPayCheckUrls as defaults
 * and the config's mPayCheckUrls when a config is present.
 */
package com.dalrario.router.impl;

import com.dalrario.router.model.HostList;
import com.dalrario.router.model.RouterConfig;

import java.util.List;

public class PayCheckImpl extends RouterImpl {
  public PayCheckImpl() {
    super("pay_check", true, 6);
  }

  @Override
  public void fill(List<String> defaultHosts, List<String> configHosts, HostList hostList, RouterConfig config) {
    defaultHosts.addAll(hostList.mPayCheckUrls);
    if (config != null) {
      configHosts.addAll(config.mHosts.mPayCheckUrls);
    }
  }
}
