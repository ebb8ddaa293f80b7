package com.dalrario.util;

import android.util.Log;

import com.dalrario.httpdns.ResolveConfig;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Keeps the addresses of the CDN hosts fresh, so that the next image and video loads find them in
 * the system's DNS cache instead of waiting on a lookup.
 */
public final class CdnManager {

  private static final String TAG = "CdnManager";

  private CdnManager() {
  }

  /**
   * Looks up every CDN host that the default resolve config names again, on the io executor.
   * Does nothing while there is no network, since every lookup would fail.
   */
  public static void refresh() {
    if (!NetworkUtils.isConnected()) {
      return;
    }
    final Set<String> hosts = new LinkedHashSet<>();
    for (ResolveConfig.HostConfig config : ResolveConfig.defaultHostConfigs) {
      if (config.mHosts != null) {
        hosts.addAll(config.mHosts);
      }
    }
    ThreadPools.ioExecutor.submit(() -> {
      for (String host : hosts) {
        try {
          InetAddress.getAllByName(host);
        } catch (UnknownHostException e) {
          Log.w(TAG, "refresh failed for " + host, e);
        }
      }
    });
  }
}
