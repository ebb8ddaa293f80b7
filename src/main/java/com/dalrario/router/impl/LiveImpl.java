package com.dalrario.router.impl;

import com.dalrario.router.model.HostList;
import com.dalrario.router.model.RouterConfig;

import java.util.List;

/**
 * Type "live": plain http, priority 7. Bundled mLiveUrls are defaults and config mHosts.mLiveUrls
 * are preferred.
 */
public class LiveImpl extends RouterImpl {
  public LiveImpl() {
    super("live", false, 7);
  }

  @Override
  public void fill(List<String> list, List<String> ssl, HostList hostList, RouterConfig config) {
    list.addAll(hostList.mLiveUrls);
    if (config != null) {
      ssl.addAll(config.mHosts.mLiveUrls);
    }
  }
}
