/*
 * Resolves host names to ranked IP lists for the current network and keeps them fresh. A caller's
 * resolveHost reads an LRU cache keyed by host and network identity. On a miss it queues the host
 * to one background HandlerThread, whose handler runs doResolve (ResolveHelper for provider and
 * local lookups, then PingHelper for ranking), caches the result and schedules a re-resolve before
 * the earliest entry expires. updateConfig and the connectivity receiver feed hosts into the same
 * queue, and pause and resume park hosts in pendingHosts meanwhile. resolvingHosts keeps a host
 * from being queued again while it is in flight, and each resolve and prefetch is logged as a task
 * event.
 */
package com.dalrario.httpdns;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.util.LruCache;

import com.dalrario.bugly.Bugly;
import com.dalrario.kwik.log.LogManager;
import com.dalrario.kwik.log.event.builder.TaskEventBuilder;
import com.dalrario.retrofit.utils.ConvertToIOExceptionInterceptor;
import com.dalrario.util.NetworkUtils;
import com.dalrario.util.StringUtils3;
import com.dalrario.util.TelephonyUtils;
import com.dalrario.util.WifiUtils;
import com.kuaishou.client.log.content.packages.nano.ClientContent.HttpDnsHostsPackage;
import com.kuaishou.client.log.content.packages.nano.ClientContent.HttpDnsPackage;
import com.kuaishou.client.log.content.packages.nano.ClientContent.TaskDetailPackage;
import com.kuaishou.client.log.event.packages.nano.ClientEvent.TaskEvent;
import com.kuaishou.client.log.stat.packages.nano.ClientStat.StatHttpDnsPackage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/* DNS Resolver */
public class DnsResolver {
  private final Context context;
  private final Handler handler;
  /**
   * Keyed by cacheKey(host, network identity), so one host has separate entries per Wi-Fi SSID or
   * cell. It holds up to 1024 keys and is guarded by synchronizing on the cache itself, because
   * the handler thread writes while callers read.
   */
  private final LruCache<String, List<IpEntry>> cache;
  /**
   * IPs listed here are left out of resolveHost results even when they are cached and unexpired.
   */
  private final Set<String> badIps;

  private ResolveConfig config;
  private OkHttpClient httpClient;

  private final LogManager reporter;

  /**
   * While true, scheduleResolve parks hosts in pendingHosts instead of queueing them, and resume
   * replays them.
   */
  private boolean paused;
  private Set<String> pendingHosts;
  /**
   * Hosts with a message queued or a resolve running. A host is added in scheduleResolve and
   * removed when the handler finishes or the queue is cleared, which lets it be scheduled again.
   */
  private Set<String> resolvingHosts;

  private final NetworkChangeReceiver networkReceiver;
  /**
   * Identity last recorded by updateConfig or the receiver. It is null until one of them sets it,
   * so the first connected broadcast counts as a network change.
   */
  private String networkIdentity;

  public DnsResolver(Context context, LogManager logManager) {
    this.context = context;
    this.reporter = logManager;

    cache = new LruCache<>(1024);
    badIps = new HashSet<>();

    paused = false;
    pendingHosts = new CopyOnWriteArraySet<>();
    resolvingHosts = Collections.newSetFromMap(new ConcurrentHashMap<>());

    config = new ResolveConfig();
    httpClient = new OkHttpClient.Builder()
        .connectTimeout(10, TimeUnit.SECONDS)
        .readTimeout(10, TimeUnit.SECONDS)
        .writeTimeout(10, TimeUnit.SECONDS)
        .addInterceptor(new ConvertToIOExceptionInterceptor())
        .build();

    // All resolves run one at a time on this thread, in the order scheduleResolve queued them.
    HandlerThread thread = new HandlerThread("KWIK-DnsResolver-Handler");
    thread.start();
    handler = new ResolveHandler(thread.getLooper());

    networkReceiver = new NetworkChangeReceiver();
    // Registered here and unregistered only in finalize.
    context.registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
  }

  public class ResolveHandler extends Handler {
    public ResolveHandler(Looper looper) {
      super(looper);
    }

    @Override
    public void handleMessage(Message msg) {
      String host = (String) msg.obj;
      // Resolving takes a while; HttpDns may be turned off meanwhile.
      if (isConfigEmpty() || host == null) {
        if (host != null) { resolvingHosts.remove(host); }
        return;
      }

      // Blocks this thread for the provider lookup and the pings. The host stays in resolvingHosts
      // until this returns, so repeat requests for it are not queued meanwhile.
      final List<IpEntry> ips = doResolve(host, config);
      resolvingHosts.remove(host);
      // An empty result caches nothing and schedules no refresh. The host is already out of
      // resolvingHosts, so the next cache miss queues it again.
      if (ips.isEmpty() || isConfigEmpty()) {
        return;
      }

      // The key uses the network at completion time, not the network when the request was made.
      String networkIdentity = currentNetworkId(context);
      String key = cacheKey(host, networkIdentity);
      synchronized (cache) {
        cache.put(key, ips);
      }

      // The refresh is timed by the entry that expires first, so the re-resolve is scheduled
      // before any cached entry lapses.
      long expiredAt = ips.get(0).mExpiredAt;
      for (IpEntry entry : ips) {
        if (entry.mExpiredAt < expiredAt) {
          expiredAt = entry.mExpiredAt;
        }
      }

      // For example, if the earliest entry expires 300000 ms from now and mFetchAdvanceDuration is
      // 30000, the host is resolved again after 270000 ms.
      long newTtl = expiredAt - System.currentTimeMillis() - config.mFetchAdvanceDuration;
      postDelayed(() -> resolveHostAgain(host), newTtl);
    }

    private void resolveHostAgain(String host) {
      scheduleResolve(host);
    }
  }

  /**
   * Returns the provider named by the first HostConfig that lists the host, compared
   * case-insensitively. It returns null when no config lists the host or the name matches no
   * Resolver, and null leaves ResolveHelper with local lookup only.
   */
  private static Resolver findResolver(String host, ResolveConfig config) {
    for (ResolveConfig.HostConfig hostConfig : config.mHostConfigs) {
      if (hostConfig.mHosts == null) {
        continue;
      }

      for (String h : hostConfig.mHosts) {
        if (h.equalsIgnoreCase(host)) {
          return Resolver.parse(hostConfig.mName);
        }
      }
    }
    return null;
  }

  // Transform ip entries to the data type used by the log packages
  private static HttpDnsPackage.IpPackage[] toNativeIps(
      List<IpEntry> ips, ResolveConfig config) {
    HttpDnsPackage.IpPackage[] outIps = new HttpDnsPackage.IpPackage[ips.size()];
    for (int i = 0; i < ips.size() && i < outIps.length; i++) {
      outIps[i] = new HttpDnsPackage.IpPackage();
      outIps[i].ip = ips.get(i).mIp;
      outIps[i].host = ips.get(i).mHost;
      outIps[i].resolver = ips.get(i).mResolver;
      outIps[i].rtt = ips.get(i).mRtt;
      outIps[i].expiredAt = ips.get(i).mExpiredAt;
      sanitizeEntry(outIps[i], config);
    }
    return outIps;
  }

  /**
   * Only the first null among ip, host and resolver, checked in that order, is replaced with an
   * empty string and reported to Bugly with the config text.
   */
  private static void sanitizeEntry(HttpDnsPackage.IpPackage entry, ResolveConfig config) {
    NullPointerException cause = null;
    if (entry.ip == null) {
      cause = new NullPointerException("ip is null, " + config.toString());
      entry.ip = "";
    } else if (entry.host == null) {
      cause = new NullPointerException("host is null" + config.toString());
      entry.host = "";
    } else if (entry.resolver == null) {
      cause = new NullPointerException("resolver is null" + config.toString());
      entry.resolver = "";
    }

    if (cause != null) {
      Bugly.postCaughtException(cause);
    }
  }

  // Return the network identity of current active network connection. Identity of
  // wifi connection is SSID and identity of mobile connection is CELL-ID.
  private static String currentNetworkId(Context context) {
   if (NetworkUtils.isWifiConnected()) {
      String ssid = WifiUtils.getSsid();
      return TextUtils.isEmpty(ssid) ? "unknown-wifi" : ssid;
    } else if (NetworkUtils.isMobileConnected()) {
      String cellId = TelephonyUtils.getCellId(context);
      return TextUtils.isEmpty(cellId) ? "unknown-mobile" : cellId;
    } else {
      // Fallback names keep the cache key non-null when no identity can be read. All unreadable
      // networks of one kind then share one key.
      return "unknown-identity";
    }
  }

  /**
   * Swaps in the new config. An empty one turns resolution off by clearing the cache and the
   * queue. A non-empty one queues only the hosts absent from the old config (trigger 16) and
   * records the current network so the receiver can detect later changes.
   */
  public void updateConfig(ResolveConfig config) {
    ResolveConfig oldConfig = this.config;
    this.config = config;

    if (isConfigEmpty()) {
      synchronized (cache) {
        cache.evictAll();
      }
      // Removes queued resolves and their hosts in resolvingHosts, so they can be scheduled again.
      handler.removeMessages(1);
      resolvingHosts.clear();
    } else {
      resolveAddedHosts(config, oldConfig, 16);
      networkIdentity = currentNetworkId(context);
    }
  }

  /**
   * Never blocks on a lookup. It returns the cached IPs that are unexpired and not in badIps,
   * possibly an empty list. On an empty result it queues a background resolve (trigger 0) so a
   * later call can hit the cache.
   */
  public List<IpEntry> resolveHost(String host) {
    Log.d("DnsResolver", "resolveHost:" + host);
    List<IpEntry> ips = new ArrayList<>();
    String key = cacheKey(host, currentNetworkId(context));
    synchronized (cache) {
      List<IpEntry> cached = cache.get(key);
      if (cached != null && !cached.isEmpty()) {
        for (IpEntry entry : cached) {
          if (!badIps.contains(entry.mIp) && System.currentTimeMillis() < entry.mExpiredAt) {
            ips.add(entry);
          }
        }
      }

    }
    if (ips.isEmpty() && !isConfigEmpty()) {
      scheduleResolve(host);
      List<String> hosts = new ArrayList<>();
      hosts.add(host);
      reportHostsPrefetch(0, hosts);
    }

    return ips;
  }

  public void pause() {
    paused = true;
  }

  public void resume() {
    paused = false;
    // pendingHosts is a CopyOnWriteArraySet, so the loop runs over a snapshot and scheduleResolve
    // removing each host from the set does not disturb iteration.
    for (String host : pendingHosts) {
      scheduleResolve(host);
    }
  }

  /**
   * Runs on the handler thread: provider and local lookups bounded by mResolveIpTimeout, then
   * pings bounded by mPingIpTimeout. Both fill one ResolveRecord, which is logged whatever the
   * outcome. Any exception yields an empty list and puts its stack trace in the record.
   */
  private List<IpEntry> doResolve(String host, ResolveConfig config) {
    final ResolveRecord record = new ResolveRecord();

    final long ts = SystemClock.elapsedRealtime();
    List<IpEntry> pingResult;
    try {
      pendingHosts.remove(host);
      ResolveHelper resolveHelper = new ResolveHelper(httpClient,
              findResolver(host, config), host, config.mTtl, config.mNetworkResolveCount,
              config.mLocalResolveCount, record);
      List<IpEntry> providerResult = resolveHelper.resolve(config.mResolveIpTimeout,
              TimeUnit.MILLISECONDS);

      PingHelper pingHelper = new PingHelper(providerResult, config.mPingResultCount,
              config.mGoodRttThreshold, record);
      pingResult = pingHelper.pingAll(config.mPingIpTimeout, TimeUnit.MILLISECONDS);

      record.mResult = 7;
    } catch (Exception e) {
      pingResult = Collections.emptyList();
      record.mErrorMessage = Log.getStackTraceString(e);
      record.mResult = 7;
      e.printStackTrace();
    }

    record.mHost = host;
    record.mCost = SystemClock.elapsedRealtime() - ts;
    reportResolveResult(record, config);

    return pingResult;
  }

  /**
   * Callable from any thread. It queues one what=1 message per host and skips hosts already in
   * resolvingHosts, so repeated misses for a host in flight collapse into one resolve.
   */
  private void scheduleResolve(String host) {
    if (paused) {
      pendingHosts.add(host);
      return;
    }

    pendingHosts.remove(host);
    if (resolvingHosts.contains(host)) {
      return;
    }

    resolvingHosts.add(host);
    Message msg = handler.obtainMessage(1);
    msg.obj = host;
    msg.sendToTarget();
  }

  /**
   * Queues every host in config that oldConfig does not list. With oldConfig null, as the receiver
   * passes, all configured hosts are queued. For example, old hosts [a, b] and new hosts [b, c]
   * queue only c. The prefetch event then reports that list with caller as its trigger.
   */
  private void resolveAddedHosts(ResolveConfig config, ResolveConfig oldConfig, int caller) {
    List<String> newHosts = new ArrayList<>();
    List<String> oldHosts = new ArrayList<>();
    List<String> resolveHosts = new ArrayList<>();

    for (ResolveConfig.HostConfig hostConfig : config.mHostConfigs) {
      // Skips a HostConfig with a null mHosts, like findResolver does.
      if (hostConfig.mHosts != null) { newHosts.addAll(hostConfig.mHosts); }
    }
    if (oldConfig != null && oldConfig.mHostConfigs != null) {
      for (ResolveConfig.HostConfig hostConfig : oldConfig.mHostConfigs) {
        if (hostConfig.mHosts != null) { oldHosts.addAll(hostConfig.mHosts); }
      }
    }

    for (String host : newHosts) {
      if (!oldHosts.contains(host)) {
        resolveHosts.add(host);
      }
    }

    for (String host : resolveHosts) {
      scheduleResolve(host);
    }
    reportHostsPrefetch(caller, resolveHosts);
  }

  /**
   * A null config, null host list or empty host list means HttpDns is off. This is checked both
   * before and after each resolve.
   */
  private boolean isConfigEmpty() {
    return config == null || config.mHostConfigs == null || config.mHostConfigs.size() == 0;
  }

  /**
   * For example, host cdn.example on a Wi-Fi network with an unreadable SSID gives the key
   * "cdn.example & unknown-wifi".
   */
  private String cacheKey(String host, String networkIdentity) {
    return host + " & " + networkIdentity;
  }

  @Override
  protected void finalize() throws Throwable {
    try {
      context.unregisterReceiver(networkReceiver);
    } catch (Exception e) {
      Log.e("DnsResolver",  Log.getStackTraceString(e));
    }
    super.finalize();
  }

  /**
   * Builds one task event per resolve from the record. The stat package holds cost and error text.
   * The detail package holds the config timeouts and ttl plus the provider, local and ping IPs,
   * with the first ping result as the selected IP.
   */
  private void reportResolveResult(ResolveRecord record, ResolveConfig config) {
    StatHttpDnsPackage statHttpDns = new StatHttpDnsPackage();
    statHttpDns.cost = record.mCost;
    statHttpDns.errorMessage = StringUtils3.toStringOrEmpty(record.mErrorMessage);

    TaskDetailPackage cmdHttpDns = new TaskDetailPackage();
    HttpDnsPackage msgHttpDns = new HttpDnsPackage();
    cmdHttpDns.httpDnsPackage = msgHttpDns;
    msgHttpDns.host = record.mHost;
    msgHttpDns.resolveIpTimeout = config.mResolveIpTimeout;
    msgHttpDns.pingIpTimeout = config.mPingIpTimeout;
    msgHttpDns.ttl = config.mTtl;
    msgHttpDns.networkCost = record.mNetworkCost;
    msgHttpDns.networkIps = toNativeIps(record.mNetworkIps, config);
    msgHttpDns.localCost = record.mLocalCost;
    msgHttpDns.localIps = toNativeIps(record.mLocalIps, config);
    msgHttpDns.pingCost = record.mPingCost;
    msgHttpDns.pingIps = toNativeIps(record.mPingIps, config);
    msgHttpDns.selectedIp = msgHttpDns.pingIps.length > 0 ? msgHttpDns.pingIps[0] : null;

    TaskEvent packet = new TaskEventBuilder()
        .setStatus(record.mResult)
        .setAction(50)
        .setStatPackage(statHttpDns)
        .setTaskDetailPackage(cmdHttpDns)
        .build();

    reporter.logTaskEvent(packet);
  }

  /**
   * Logs the hosts just queued, with the trigger code passed by the caller: 0 from resolveHost, 16
   * from updateConfig and 15 from the receiver.
   */
  private void reportHostsPrefetch(int caller, List<String> hosts) {
    HttpDnsHostsPackage msgHosts = new HttpDnsHostsPackage();
    msgHosts.hosts = hosts.toArray(new String[hosts.size()]);

    TaskDetailPackage cmdHosts = new TaskDetailPackage();
    cmdHosts.httpDnsHostsPackage = msgHosts;

    TaskEvent packet = new TaskEventBuilder()
        .setStatus(7)
        .setAction(49)
        .setTrigger(caller)
        .setTaskDetailPackage(cmdHosts)
        .build();
    reporter.logTaskEvent(packet);
  }

  /**
   * Acts on a connectivity broadcast only when a network is connected and its identity differs
   * from the last one recorded. It then drops queued resolves and re-queues every configured host,
   * so the new network gets its own cache entries.
   */
  public class NetworkChangeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
      if (!NetworkUtils.isNetworkConnected()) {
        return;
      }

      String currentIdentity = currentNetworkId(context);
      if (TextUtils.equals(currentIdentity, networkIdentity)) {
        return;
      }

      // Remove all pending hosts that are not resolved yet.
      handler.removeMessages(1);
      resolvingHosts.clear();

      if (isConfigEmpty()) {
        return;
      }
      resolveAddedHosts(config, null, 15);
      // Updated only after re-queueing and only with a non-empty config, so while HttpDns is off
      // the next broadcast is still treated as a change.
      networkIdentity = currentIdentity;
    }
  }
}
