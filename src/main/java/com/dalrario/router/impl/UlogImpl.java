package com.dalrario.router.impl;

import com.dalrario.router.model.HostList;
import com.dalrario.router.model.RouterConfig;

import java.util.List;

/**
 * Type "ulog": plain http, priority 3. Bundled mLogUrls are defaults and config mHosts.mLogUrls
 * are preferred.
 */
public class UlogImpl extends RouterImpl {
  public UlogImpl() {
    super("ulog", false, 3);
  }

  @Override
  public void fill(List<String> list, List<String> ssl, HostList hostList, RouterConfig config) {
    list.addAll(hostList.mLogUrls);
    if (config != null) {
      ssl.addAll(config.mHosts.mLogUrls);
    }
  }
}
