/*
 * Maps each short provider name used in ResolveConfig to a factory for a Future that resolves one
 * host with that provider. Resolver.parse turns a HostConfig name into a constant.
 * createResolveFuture builds the provider with the shared OkHttpClient, the host and the ttl.
 * ResolveHelper always uses LOCAL_RESOLVER alongside the configured one.
 */
package com.dalrario.httpdns;

import com.dalrario.httpdns.provider.AliProvider;
import com.dalrario.httpdns.provider.BdProvider;
import com.dalrario.httpdns.provider.KsProvider;
import com.dalrario.httpdns.provider.LocalProvider;
import com.dalrario.httpdns.provider.TxProvider;
import com.dalrario.httpdns.provider.WsProvider;
import com.dalrario.httpdns.provider.XyProvider;

import java.util.List;
import java.util.concurrent.Future;

import okhttp3.OkHttpClient;

public enum Resolver {
  ALI_RESOLVER("ali") {
    @Override
    public Future<List<IpEntry>> createResolveFuture(OkHttpClient client, String host, long ttl) {
      return new AliProvider(client, host, ttl);
    }
  },
  KS_RESOLVER("ks") {
    @Override
    public Future<List<IpEntry>> createResolveFuture(OkHttpClient client, String host, long ttl) {
      return new KsProvider(client, host, ttl);
    }
  },
  TX_RESOLVER("tx") {
    @Override
    public Future<List<IpEntry>> createResolveFuture(OkHttpClient client, String host, long ttl) {
      return new TxProvider(client, host, ttl);
    }
  },
  WS_RESOLVER("ws") {
    @Override
    public Future<List<IpEntry>> createResolveFuture(OkHttpClient client, String host, long ttl) {
      return new WsProvider(client, host, ttl);
    }
  },
  XY_RESOLVER("xy") {
    @Override
    public Future<List<IpEntry>> createResolveFuture(OkHttpClient client, String host, long ttl) {
      return new XyProvider(client, host, ttl);
    }
  },
  BD_RESOLVER("bd"){
    @Override
    public Future<List<IpEntry>> createResolveFuture(OkHttpClient client, String host, long ttl) {
      return new BdProvider(client, host, ttl);
    }
  },
  /**
   * Ignores the client, because its provider takes only the host and ttl.
   */
  LOCAL_RESOLVER("local") {
    @Override
    public Future<List<IpEntry>> createResolveFuture(OkHttpClient client, String host, long ttl) {
     return new LocalProvider(host, ttl);
    }
  };

  /**
   * Compared with HostConfig.mName, and used by the default config to name TX_RESOLVER.
   */
  public final String mName;

  Resolver(String name) {
    mName = name;
  }

  public abstract Future<List<IpEntry>> createResolveFuture(OkHttpClient client, String host, long ttl);

  /**
   * Exact, case-sensitive match over all constants. An unknown or null name returns null, which
   * leaves a host with local lookup only.
   */
  public static Resolver parse(String name) {
    for (Resolver r : Resolver.values()) {
      if (r.mName.equals(name)) {
        return r;
      }
    }
    return null;
  }
}
