/*
 * Router named "live" over plain HTTP with priority 7, using bundled mLiveUrls as defaults and the
 * config's mLiveUrls when a config is present.
 */
package com.dalrario.router.impl;

import com.dalrario.router.model.HostList;
import com.dalrario.router.model.RouterConfig;

import java.util.List;

public class LiveImpl extends RouterImpl {
  public LiveImpl() {
    super("live", false, 7);
  }

  @Override
  public void fill(List<String> defaultHosts, List<String> configHosts, HostList hostList, RouterConfig config) {
    defaultHosts.addAll(hostList.mLiveUrls);
    if (config != null) {
      configHosts.addAll(config.mHosts.mLiveUrls);
    }
  }
}
