/*
 * Runs a latency test over one router type's candidate hosts through the Godzilla speed tester,
 * then writes the tested domains back as that type's host list and logs a JSON report. testSpeed
 * stores the config and SSL list in fields, turns host strings into KwaiIDCHost entries and passes
 * a callback. When results arrive, reportResult reads those same fields, so a later testSpeed call
 * made before a pending callback fires replaces the config and SSL list that callback uses. The
 * constructor initializes Godzilla with a loader that loads native libraries by name.
 */
package com.dalrario.router;

import android.text.TextUtils;

import com.dalrario.kwik.log.LogManager;
import com.dalrario.router.model.RouterConfig;
import com.dalrario.router.model.SpeedReport;
import com.dalrario.router.model.SslHostList;
import com.dalrario.util.loader.NativeLibLoader;
import com.dalrario.util.preference.Prefs;
import com.kuaishou.client.log.stat.packages.nano.ClientStat;
import com.kuaishou.godzilla.Godzilla;
import com.kuaishou.godzilla.idc.KwaiDefaultIDCSpeedTestRequestGenerator;
import com.kuaishou.godzilla.idc.KwaiIDCHost;
import com.kuaishou.godzilla.idc.KwaiIDCSpeedTester;
import com.kuaishou.godzilla.idc.KwaiSpeedTestResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class IdcSpeedTester {
  private final KwaiIDCSpeedTester speedTester;
  private final LogManager logger;
  private RouterConfig config;
  private SslHostList sslList;
  private final Prefs prefs;

  public IdcSpeedTester(LogManager logger, RouterEnvironment environment, Prefs prefs) {
    // Godzilla is given a callback that loads each native library it names through
    // NativeLibLoader.
    Godzilla.initialize(s -> logGodzilla(s));

    this.logger = logger;
    speedTester = new KwaiIDCSpeedTester("kwaigo", false);

    this.prefs = prefs;
  }

  private static void logGodzilla(String lib) {
    NativeLibLoader.loadLibrary(lib);
  }

  private static List<String> mergeHttpsUrls(SslHostList sslHosts, RouterConfig config) {
    // Config URLs go first, then SSL list URLs, with empty strings and repeats dropped; for
    // example config [a, "", b] and SSL list [b, c] give [a, b, c].
    List<String> localList = config == null ? Collections.emptyList() : config.mSslHosts.mHttpsUrls;
    List<String> result = new ArrayList<>();
    for (String url : localList) {
      if (!TextUtils.isEmpty(url) && !result.contains(url)) {
        result.add(url);
      }
    }
    if (sslHosts != null) {
      for (String url : sslHosts.mHttpsUrls) {
        if (!TextUtils.isEmpty(url) && !result.contains(url)) {
          result.add(url);
        }
      }
    }
    return result;
  }

  public void testSpeed(RouterConfig config,
                        String caller,
                        boolean useSsl,
                        List<String> hosts,
                        SslHostList sslList) {
    this.sslList = sslList;
    this.config = config;
    // Without a config there is no threshold or timeout to pass, so no test is started and the
    // fields are still replaced.
    if (this.config != null) {
      speedTester.testSpeed(caller, toIdcHosts(useSsl, hosts),
          new KwaiDefaultIDCSpeedTestRequestGenerator("/rest/n/system/speed"),
          (s, list, start, end) -> onSpeedTestDone(s, list, start, end),
          config.mGoodIdcThresholdMs,
          config.mTestSpeedTimeoutMs);
    }
  }

  /**
   * The run's overall start and end are not used; reportResult works out the duration from
   * per-host times.
   */
  private void onSpeedTestDone(String caller, List results, long start, long end) {
    reportResult(caller, results);
  }

  private List<KwaiIDCHost> toIdcHosts(boolean useSsl, List<String> hosts) {
    // A HashSet drops hosts that KwaiIDCHost treats as equal, and the returned list follows set
    // order, not input order.
    Set<KwaiIDCHost> set = new HashSet<>();
    for (String host : hosts) {
      if (!TextUtils.isEmpty(host)) {
        set.add(new KwaiIDCHost(host, useSsl));
      }
    }
    return new ArrayList<>(set);
  }

  @SuppressWarnings("unchecked")
  private void reportResult(String caller, List<KwaiSpeedTestResult> results) {
    if (results == null || results.isEmpty()) {
      return;
    }

    SpeedReport report = new SpeedReport();
    report.type = RouterType.nameOf(caller);
    report.goodIdcThresholdMs = config.mGoodIdcThresholdMs;
    report.timeoutMs = config.mTestSpeedTimeoutMs;
    report.results = results;

    // Duration spans the earliest start to the latest end; for results (100, 250) and (120, 400)
    // it is 400 - 100 = 300.
    long startTime = Long.MAX_VALUE;
    long endTime = Long.MIN_VALUE;

    List<String> hosts = new ArrayList<>();
    for (KwaiSpeedTestResult result : results) {
      if (result.mStart < startTime) {
        startTime = result.mStart;
      }
      if (result.mEnd > endTime) {
        endTime = result.mEnd;
      }
      hosts.add(result.mHost.mDomain);
    }
    // The tested domains, in result order, replace the type's hosts and reset its rotation to the
    // first one, while the HTTPS list is rebuilt from the config and the SSL list.
    report.type.getImpl().setHosts(hosts, mergeHttpsUrls(sslList, config));

    // Saving lets the tested order survive a restart through RouterImpl.load.
    report.type.getImpl().save(prefs);

    report.durationMs = endTime - startTime;
    ClientStat.IdcSpeedTestEvent event = new ClientStat.IdcSpeedTestEvent();
    event.resultJson = report.toJson();
    logger.logEvent(event);
  }
}
