/*
 * Router named "upload" over plain HTTP with priority 2, using bundled mUploadUrls as defaults and
 * the config's mUploadUrls when a config is present.
 */
package com.dalrario.router.impl;

import com.dalrario.router.model.HostList;
import com.dalrario.router.model.RouterConfig;

import java.util.List;

public class UploadImpl extends RouterImpl {
  public UploadImpl() {
    super("upload", false, 2);
  }

  @Override
  public void fill(List<String> defaultHosts, List<String> configHosts, HostList hostList, RouterConfig config) {
    defaultHosts.addAll(hostList.mUploadUrls);
    if (config != null) {
      configHosts.addAll(config.mHosts.mUploadUrls);
    }
  }
}
