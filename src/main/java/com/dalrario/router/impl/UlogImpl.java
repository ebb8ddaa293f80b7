/*
 * Router named "ulog" over plain HTTP with priority 3, using bundled mLogUrls as defaults and the
 * config's mLogUrls when a config is present.
 */
package com.dalrario.router.impl;

import com.dalrario.router.model.HostList;
import com.dalrario.router.model.RouterConfig;

import java.util.List;

public class UlogImpl extends RouterImpl {
  public UlogImpl() {
    super("ulog", false, 3);
  }

  @Override
  public void fill(List<String> defaultHosts, List<String> configHosts, HostList hostList, RouterConfig config) {
    defaultHosts.addAll(hostList.mLogUrls);
    if (config != null) {
      configHosts.addAll(config.mHosts.mLogUrls);
    }
  }
}
