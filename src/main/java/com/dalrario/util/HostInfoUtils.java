package com.dalrario.util;

import android.text.TextUtils;

import com.dalrario.httpdns.IpEntry;
import com.dalrario.kwik.retrofit.ServiceRegistry;

import java.util.ArrayList;
import java.util.List;

/**
 * What the app's HTTP DNS knows of a host, for download reports: how it was resolved and to which
 * addresses.
 */
public final class HostInfoUtils {

  private HostInfoUtils() {
  }

  /**
   * The resolver of the first address held for the host ("http" or "local"), or "" when none is
   * held yet.
   */
  public static String resolveType(String host) {
    List<IpEntry> entries = entries(host);
    return entries.isEmpty() ? "" : StringUtils3.toStringOrEmpty(entries.get(0).mResolver);
  }

  /**
   * The addresses held for the host, joined by commas, or "" when none is held yet.
   */
  public static String resolveAddress(String host) {
    List<String> ips = new ArrayList<>();
    for (IpEntry entry : entries(host)) {
      ips.add(entry.mIp);
    }
    return TextUtils.join(",", ips);
  }

  private static List<IpEntry> entries(String host) {
    if (TextUtils.isEmpty(host)) {
      return new ArrayList<>();
    }
    List<IpEntry> entries = ServiceRegistry.getHttpDns().resolveHost(host);
    return entries == null ? new ArrayList<>() : entries;
  }
}
