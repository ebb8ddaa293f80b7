/*
 * Chooses the host each router type should use and moves to other hosts on failure or network
 * change. Hosts come from two bundled raw JSON resources plus a remote RouterConfig; ensureLoaded
 * reads the resources lazily and restores each type's saved state from the "router" prefs.
 * updateConfig rebuilds hosts directly for types not named in the config's speed-test order and
 * sends the named ones to IdcSpeedTester, whose results later overwrite them. A MockRouter is
 * asked first and bypasses all of this when it answers, and a connectivity receiver reruns the
 * speed tests when the network key changes.
 */
package com.dalrario.router;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.text.TextUtils;
import android.util.Pair;

import com.google.gson.Gson;
import com.dalrario.kwik.log.LogManager;
import com.dalrario.router.model.HostList;
import com.dalrario.router.model.RouterConfig;
import com.dalrario.router.model.SslHostList;
import com.dalrario.router.support.MockRouter;
import com.dalrario.util.NetworkUtil;
import com.dalrario.util.io.IoCloser;
import com.dalrario.util.preference.Prefs;
import com.dalrario.utility.R;

import java.io.Closeable;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import javax.net.ssl.SSLSocketFactory;

public class RouterManager {
  private final Context context;
  private final MockRouter hostProvider;
  private final IdcSpeedTester idcSpeedTester;
  private final ConnectivityReceiver receiver;
  private final Prefs prefs;

  private boolean initialized = false;

  private HostList hostList;
  private SslHostList sslConfig;
  private RouterConfig config;
  private String networkKey;

  public RouterManager(
      Context context, 
      MockRouter hostProvider, 
      LogManager logger, 
      RouterEnvironment environment) {
    this.context = context;
    this.hostProvider = hostProvider;

    // The same prefs go to IdcSpeedTester, so speed-test results and manual updates save into one
    // store.
    prefs = Prefs.open(this.context, "router");
    idcSpeedTester = new IdcSpeedTester(logger, environment, prefs);

    receiver = new ConnectivityReceiver();
    // The receiver stays registered for the object's lifetime and is unregistered only in
    // finalize.
    this.context.registerReceiver(receiver, 
        new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
  }

  public static String buildUrl(RouterType type) {
    String domain = type.getImpl().name + ".mock-host.com";
    return (type.getImpl().secure ? "https://" : "http://") + domain;
  }

  public static RouterType parseType(String url) {
    if (url != null && url.contains(".mock-host.com")) {
      String caller = url.substring(0, url.indexOf('.'));
      return RouterType.nameOf(caller);
    }
    return null;
  }

  private static Pair<List<String>, List<String>> buildHostPair(RouterType type,
      HostList hostList, SslHostList sslHostList, RouterConfig config) {
    List<String> defaultHosts = new ArrayList<>();
    List<String> configHosts = new ArrayList<>();

    type.getImpl().fill(defaultHosts, configHosts, hostList, config);

    // Config hosts lead, and defaults are appended unless mServerIdcOnly is set with config hosts
    // present; config [b, a] and defaults [a, c] give [b, a, c], or [b, a] with mServerIdcOnly, or
    // [a, c] if the config supplied none.
    boolean disableDefaultSrv = config != null && config.mServerIdcOnly;

    List<String> mergedHosts = new ArrayList<>();
    for (String host : configHosts) {
      if (!mergedHosts.contains(host)) {
        mergedHosts.add(host);
      }
    }
    if (!disableDefaultSrv || mergedHosts.isEmpty()) {
      for (String host : defaultHosts) {
        if (!mergedHosts.contains(host)) {
          mergedHosts.add(host);
        }
      }
    }

    List<String> httpsUrls = new ArrayList<>();
    List<String> configHttpsUrls = config == null ? Collections.emptyList() : config.mSslHosts.mHttpsUrls;
    for (String url : configHttpsUrls) {
      if (!httpsUrls.contains(url)) {
        httpsUrls.add(url);
      }
    }
    // sslHostList is dereferenced here, so the SSL resource must be loaded before any host pair is
    // built.
    for (String url : sslHostList.mHttpsUrls) {
      if (!httpsUrls.contains(url)) {
        httpsUrls.add(url);
      }
    }

    return new Pair<>(filterEmpty(mergedHosts), filterEmpty(httpsUrls));
  }

  private static List<String> filterEmpty(List<String> list) {
    List<String> result = new ArrayList<>();
    if (list != null && !list.isEmpty()) {
      for (String host : list) {
        if (!TextUtils.isEmpty(host)) {
          result.add(host);
        }
      }
    }
    return result;
  }

  private synchronized void ensureLoaded() {
    // A loaded hostList marks completion; if a resource load throws, hostList stays null and the
    // next call tries again.
    if (hostList != null) {
      return;
    }
    hostList = loadHostList(context);
    sslConfig = loadSslList(context);

    // Prefs from before version 1 are wiped before the loop below, so older saved host state is
    // never restored.
    if (prefs.getInt("version", 0) < 1) {
      prefs.edit().clear().apply();
      prefs.edit().putInt("version", 1).apply();
    }

    for (RouterType type : RouterType.values()) {
      // A type with no saved hosts gets a list built from bundled resources only, since no config
      // is passed.
      if (!type.getImpl().load(prefs)) {
        applyHosts(type, (RouterConfig) null);
      }
    }
  }

  public void updateConfig(RouterConfig config) {
    Objects.requireNonNull(config, "Config should not be null.");
    // An equal config returns early, so neither host lists nor speed tests are redone.
    if (config.equals(this.config)) {
      return;
    }
    ensureLoaded();
    this.config = config;

    // Types named in the speed-test order are skipped here because the test result sets their
    // hosts; with no order list every type is rebuilt.
    for (RouterType type : RouterType.values()) {
      if (config.mSpeedTestTypeAndOrder == null
          || !config.mSpeedTestTypeAndOrder.contains(type.getImpl().name)) {
        applyHosts(type, config);
      }
    }
    applySpeedTest();
  }

  private void applySpeedTest() {
    // config is assigned only by updateConfig after ensureLoaded, so passing this guard means
    // hostList and sslConfig are loaded.
    if (config == null || config.mSpeedTestTypeAndOrder == null) {
      return;
    }

    // test idc speed
    for (String type : config.mSpeedTestTypeAndOrder) {
      RouterType res = RouterType.nameOf(type);
      if (res == null) {
        continue;
      }
      Pair<List<String>, List<String>> hosts = buildHostPair(res, hostList, sslConfig, config);
      // Only the merged hosts are passed; the tester rebuilds the HTTPS list itself from sslConfig
      // and the config.
      idcSpeedTester.testSpeed(config, res.getImpl().name, res.getImpl().secure,
          hosts.first, sslConfig);
    }
    // Recording the key lets the receiver skip broadcasts that do not change the network.
    networkKey = NetworkUtil.getNetworkKey();
  }

  private void applyHosts(RouterType type, RouterConfig config) {
    Pair<List<String>, List<String>> hosts = buildHostPair(type, hostList, sslConfig, config);
    // setHosts resets the rotation to the first host, and saving keeps that across restarts.
    type.getImpl().setHosts(hosts.first, hosts.second);
    type.getImpl().save(prefs);
  }

  public String getUrl(RouterType type) {
    // A non-empty mock URL wins and no host state is loaded.
    String url = hostProvider.mockUrl(type);
    if (!TextUtils.isEmpty(url)) {
      return url;
    }
    ensureLoaded();
    return type.getImpl().currentHost();
  }

  public void onHostFailed(RouterType type, String host) {
    ensureLoaded();
    type.getImpl().reportFailure(host);
    // Saving after the failure keeps the advanced position across restarts.
    type.getImpl().save(prefs);
  }

  public boolean isAvailable(RouterType type) {
    // Availability is decided by the MockRouter alone.
    return hostProvider.hasMock(type);
  }

  public SSLSocketFactory getSslSocketFactory(RouterType type, String host) {
    SSLSocketFactory sslSocketFactory = hostProvider.mockSslSocketFactory(type, host);
    if (sslSocketFactory != null) {
      return sslSocketFactory;
    }
    ensureLoaded();
    return type.getImpl().getSslSocketFactory(host);
  }

  private HostList loadHostList(Context context) {
    Gson gson = new Gson();
    InputStream inputStream = null;
    try {
      // Any failure to open or parse the resource is rethrown unchecked, and the stream is closed
      // either way.
      inputStream = context.getResources().openRawResource(R.raw.idc);
      return gson.fromJson(new InputStreamReader(inputStream), HostList.class);
    } catch (Exception e) {
      throw new RuntimeException("load host list from raw error.", e);
    } finally {
      IoCloser.closeQuietly((Closeable) inputStream);
    }
  }

  private SslHostList loadSslList(Context context) {
    Gson gson = new Gson();
    InputStream inputStream = null;
    try {
      inputStream = context.getResources().openRawResource(R.raw.ssl_list);
      return gson.fromJson(new InputStreamReader(inputStream), SslHostList.class);
    } catch (Exception e) {
      throw new RuntimeException("load ssl list from raw error.", e);
    } finally {
      IoCloser.closeQuietly((Closeable) inputStream);
    }
  }

  @Override
  protected void finalize() throws Throwable {
    try {
      context.unregisterReceiver(receiver);
    } catch (Exception e) {
      e.printStackTrace();
    }
    super.finalize();
  }

  public class ConnectivityReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
      // networkKey is null until the first test, so with a config set, the first broadcast on an
      // available network starts a test.
      if (!TextUtils.equals(NetworkUtil.getNetworkKey(), networkKey)
          && NetworkUtil.isNetworkAvailable()) {
        applySpeedTest();
      }
    }
  }

  public void refreshUploadHosts() {
    if (config == null || config.mSpeedTestTypeAndOrder == null) {
      return;
    }

    // Only UPLOAD is retested here, guarded by the same config checks as applySpeedTest.
    Pair<List<String>, List<String>> hosts = buildHostPair(RouterType.UPLOAD, 
        hostList, sslConfig, config);
    idcSpeedTester.testSpeed(config, RouterType.UPLOAD.getImpl().name,
        RouterType.UPLOAD.getImpl().secure, hosts.first, sslConfig);
    networkKey = NetworkUtil.getNetworkKey();
  }
}
