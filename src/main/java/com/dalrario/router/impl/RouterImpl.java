/*
 * Base for one router type, holding its ordered host list, a list of hosts that get a pinned SSL
 * factory, and a rotation position. setHosts replaces both lists and resets the position,
 * currentHost picks a host by position, and reportFailure moves it forward. save and load keep all
 * three in prefs under keys suffixed with the type's name, and subclasses only supply fill to
 * gather candidates. Every state method is synchronized on the instance, so the manager's calls
 * from different threads see consistent lists and position.
 */
package com.dalrario.router.impl;

import android.text.TextUtils;

import com.dalrario.router.model.HostList;
import com.dalrario.router.model.RouterConfig;
import com.dalrario.router.support.SslSocketFactories;
import com.dalrario.util.preference.Prefs;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import javax.net.ssl.SSLSocketFactory;

public abstract class RouterImpl {
  public final String name;
  public final boolean secure;
  public final int priority;

  private final List<String> hosts;
  private final List<String> sslHosts;
  private int position;

  public RouterImpl(String name, boolean secure, int priority) {
    this.name = name;
    this.secure = secure;
    this.priority = priority;

    hosts = new ArrayList<>();
    sslHosts = new ArrayList<>();
  }

  public abstract void fill(List<String> defaultHosts, List<String> configHosts,
                            HostList hostList, RouterConfig config);

  public final synchronized void setHosts(List<String> hosts, List<String> ssl) {
    position = 0;
    this.hosts.clear();
    sslHosts.clear();
    this.hosts.addAll(hosts);
    sslHosts.addAll(ssl);
  }

  public final synchronized String currentHost() {
    // The position only grows, so it wraps by modulo; with 3 hosts, position 4 picks index 1.
    return hosts.get(position % hosts.size());
  }

  public final synchronized void reportFailure(String host) {
    // A failure advances the rotation only if it names the current host or a host not in the list;
    // with hosts [a, b] and a current, failing b changes nothing while failing a moves to b.
    if (currentHost().equals(host) || !hosts.contains(host)) {
      position++;
    }
  }

  public synchronized SSLSocketFactory getSslSocketFactory(String host) {
    // Hosts on the SSL list get the pinned factory and all others the standard one.
    if (sslHosts.contains(host)) {
      return SslSocketFactories.pinned();
    } else {
      return SslSocketFactories.standard();
    }
  }

  public final synchronized void save(Prefs prefs) {
    // Lists are stored comma-joined, for example under "hosts_api" and "ssl_hosts_api".
    prefs.edit()
        .putString("hosts_" + name, TextUtils.join(",", hosts))
        .putString("ssl_hosts_" + name, TextUtils.join(",", sslHosts))
        .putInt("position_" + name, position)
        .apply();
  }

  public final synchronized boolean load(Prefs prefs) {
    hosts.clear();
    sslHosts.clear();
    hosts.addAll(readHostList(prefs, "hosts"));
    sslHosts.addAll(readHostList(prefs, "ssl_hosts"));
    position = prefs.getInt("position_" + name, 0);

    // False means nothing was saved, which tells ensureLoaded to rebuild this type from bundled
    // hosts.
    return !hosts.isEmpty();
  }

  private Collection<String> readHostList(Prefs prefs, String key) {
    // The key is the prefix plus the name, such as "ssl_hosts_pay"; a missing or empty value gives
    // an empty list.
    final String hostsString = prefs.getString(key + '_' + name, "");
    if (TextUtils.isEmpty(hostsString)) {
      return Collections.emptyList();
    } else {
      return Arrays.asList(hostsString.split(","));
    }
  }
}
