/*
 * Runs one host's lookup through the configured provider and the local resolver side by side, each
 * on a shared thread pool with its own timeout. It merges their IPs into one list tagged by
 * source. resolve holds this object's monitor and waits on it. Each worker stores its list, fills
 * its part of the ResolveRecord, and wakes the waiter once the other side is also done.
 */
package com.dalrario.httpdns;

import android.os.SystemClock;
import android.util.Log;

import com.dalrario.util.task.NamedThreadFactory;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class ResolveHelper {
  private static final ExecutorService executor = Executors.newCachedThreadPool(
      new NamedThreadFactory("ResolveHelper"));

  /**
   * Filled by mergeResults and returned by resolve.
   */
  private final List<IpEntry> results;
  private List<IpEntry> localResults;
  private List<IpEntry> networkResults;
  private final String host;
  private final long ttl;
  private final int networkCount;
  private final int localCount;
  private final Resolver resolver;
  private final OkHttpClient httpClient;

  /**
   * Set by the workers under this object's lock. networkDone is set true up front when there is no
   * provider.
   */
  private boolean networkDone;
  private boolean localDone;

  private final ResolveRecord record;

  public ResolveHelper(OkHttpClient client, Resolver resolver, String host, long ttl,
      int networkCount, int localCount, ResolveRecord record) {
    this.results = new ArrayList<>();
    this.localResults = new ArrayList<>();
    this.networkResults = new ArrayList<>();

    this.host = host;
    this.ttl = ttl;

    this.record = record;

    this.httpClient = client;
    this.resolver = resolver;
    this.networkCount = networkCount;
    this.localCount = localCount;
  }

  /**
   * Returns whatever has arrived when both sides finish or the timeout passes. A side that has not
   * reported contributes its empty initial list.
   */
  public synchronized List<IpEntry> resolve(final long timeout, final TimeUnit unit)
      throws InterruptedException {
    // resolver may be null. If it is null, there will be no network ips.
    final Future<List<IpEntry>> networkFuture = resolver == null ? null : resolver
        .createResolveFuture(httpClient, host, ttl);

    final Future<List<IpEntry>> localFuture = Resolver.LOCAL_RESOLVER
        .createResolveFuture(httpClient, host, ttl);

    if (networkFuture != null) {
      executor.submit(new Runnable() {
        @Override
        public void run() {
          final long ts = SystemClock.elapsedRealtime();
          List<IpEntry> ips;
          try {
            // Each worker waits on its future for up to the full timeout, so the waiter's own
            // timeout can pass first.
            ips = networkFuture.get(timeout, unit);
            trimList(ips, networkCount);
          } catch (Exception e) {
            // A timeout or failure counts as an empty result, and the worker still marks its side
            // done.
            ips = new ArrayList<>();
            e.printStackTrace();
          }

          long elapsed = SystemClock.elapsedRealtime() - ts;
          record.mNetworkCost = elapsed;
          record.mNetworkIps = ips;
          Log.i("DnsResolver",
              "Provider result[" + host + "][network] ->" + ips
                  + ": " + elapsed + "ms");

          synchronized (ResolveHelper.this) {
            networkResults = ips;
            if (!networkDone) {
              networkDone = true;
            }
            // Only the second side to finish wakes the waiter, so resolve does not return on the
            // first result alone.
            if (localDone) {
              ResolveHelper.this.notifyAll();
            }
          }
        }
      });
    } else {
      // With no provider, the network side is marked done so the local worker alone can wake the
      // waiter.
      networkDone = true;
    }

    executor.submit(new Runnable() {
      @Override
      public void run() {
        final long ts = SystemClock.elapsedRealtime();
        List<IpEntry> ips;
        try {
          ips = localFuture.get(timeout, unit);
          trimList(ips, localCount);
        } catch (Exception e) {
          ips = new ArrayList<>();
          e.printStackTrace();
        }

        long elapsed = SystemClock.elapsedRealtime() - ts;
        record.mLocalCost = elapsed;
        record.mLocalIps = ips;
        Log.i("DnsResolver",
            "Provider result[" + host + "][local] ->" + ips
                + ": " + elapsed + "ms");

        synchronized (ResolveHelper.this) {
          localResults = ips;
          if (!localDone) {
            localDone = true;
          }
          if (networkDone) {
            ResolveHelper.this.notifyAll();
          }
        }
      }
    });

    // wait releases the monitor, which lets the workers enter their synchronized blocks.
    wait(TimeUnit.MILLISECONDS.convert(timeout, unit));

    mergeResults();
    return results;
  }

  /**
   * Unions both lists, dropping duplicates by IpEntry equality. Each entry's mResolver is set to
   * local, http or local|http by where it appeared. The HashSet leaves the output order
   * unspecified.
   */
  void mergeResults() {
    Set<IpEntry> ips = new HashSet<>();
    ips.addAll(localResults);
    ips.addAll(networkResults);

    for (IpEntry e : ips) {
      if (localResults.contains(e) && networkResults.contains(e)) {
        e.mResolver = "local|http";
      } else if (localResults.contains(e)) {
        e.mResolver = "local";
      } else if (networkResults.contains(e)) {
        e.mResolver = "http";
      }

      results.add(e);
    }
  }

  /**
   * Removes from the end so earlier indexes stay valid. For example, five IPs with expectedSize 3
   * keep indexes 0 to 2, and a list that is already short enough is unchanged.
   */
  void trimList(List<IpEntry> list, int expectedSize) {
    for (int i = list.size() - 1; i >= expectedSize; i--) {
      list.remove(i);
    }
  }
}
