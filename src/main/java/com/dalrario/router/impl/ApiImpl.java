/*
 * Router named "api" over plain HTTP with priority 1, using bundled mApiUrls as defaults and the
 * config's mApiUrls when a config is present.
 */
package com.dalrario.router.impl;

import com.dalrario.router.model.HostList;
import com.dalrario.router.model.RouterConfig;

import java.util.List;

public class ApiImpl extends RouterImpl {
  public ApiImpl() {
    super("api", false, 1);
  }

  @Override
  public void fill(List<String> defaultHosts, List<String> configHosts, HostList hostList, RouterConfig config) {
    defaultHosts.addAll(hostList.mApiUrls);
    if (config != null) {
      configHosts.addAll(config.mHosts.mApiUrls);
    }
  }
}
