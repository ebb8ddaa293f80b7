/*
 * Router named "https", marked secure with priority 4, using bundled mHttpsUrls as defaults and
 * the config's mHttpsUrls when a config is present.
 */
package com.dalrario.router.impl;

import com.dalrario.router.model.HostList;
import com.dalrario.router.model.RouterConfig;

import java.util.List;

public class HttpsImpl extends RouterImpl {
  public HttpsImpl() {
    super("https", true, 4);
  }

  @Override
  public void fill(List<String> defaultHosts, List<String> configHosts, HostList hostList, RouterConfig config) {
    defaultHosts.addAll(hostList.mHttpsUrls);
    if (config != null) {
      configHosts.addAll(config.mHosts.mHttpsUrls);
    }
  }
}
