/*
 * Pings a list of resolved IPs in parallel on a shared thread pool and picks up to pingCount of
 * the reachable ones. pingAll waits on this object until enough pings report or the timeout
 * passes, then copies whatever has arrived. It takes good-rtt IPs in random order before the rest
 * in sorted order, and stores the pick and its cost in the shared ResolveRecord.
 */
package com.dalrario.httpdns;

import android.os.SystemClock;
import android.util.Log;

import com.dalrario.util.task.NamedThreadFactory;
import com.dalrario.util.task.PingUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

// Ping all ips and return up to pingCount reachable ones, preferring ips with a good rtt
public class PingHelper {
  /**
   * Shared by every PingHelper. The cached pool adds threads as concurrent pings need them.
   */
  private static final ExecutorService executor = Executors.newCachedThreadPool(
          new NamedThreadFactory("PingHelper"));

  private final List<IpEntry> ips;
  private final int pingCount;
  /**
   * An rtt below this value counts as good.
   */
  private final long goodRttThreshold;
  private final ResolveRecord record;

  public PingHelper(List<IpEntry> ips, int pingCount, long goodRttThreshold,
                    ResolveRecord record) {
    this.ips = ips;
    this.pingCount = pingCount;
    this.goodRttThreshold = goodRttThreshold;
    this.record = record;
  }

  public List<IpEntry> pingAll(final long timeout, final TimeUnit unit)
          throws InterruptedException {
    synchronized (this) {
      final List<IpEntry> reachableIps = new ArrayList<>();
      final long ts = SystemClock.elapsedRealtime();
      final long timeoutMs = TimeUnit.MILLISECONDS.convert(timeout, unit);

      // The waiter is woken after this many pings report, reachable or not; for example, 6 IPs
      // with pingCount 2 wake it after 4 replies. With an empty list the count starts at 0 and
      // nothing wakes it, so the full timeout elapses.
      AtomicInteger remaining = new AtomicInteger(Math.min(ips.size(), pingCount + 2));
      for (final IpEntry ip : ips) {
        executor.submit(new Runnable() {
          @Override
          public void run() {
            // A positive rtt counts as reachable. The entry's mRtt is set even for pings that
            // finish after pingAll has returned.
            long rtt = PingUtils.ping(ip.mIp, 3, timeoutMs);

            synchronized (PingHelper.this) {
              ip.mRtt = rtt;
              if (rtt > 0) {
                reachableIps.add(ip);
              }

              if (remaining.decrementAndGet() == 0) {
                PingHelper.this.notifyAll();
              }
            }
          }
        });
      }

      //保证在超时时间内返回数组
      wait(timeoutMs);
      // wait released the monitor so ping tasks could add entries. Copying under the monitor fixes
      // the result against pings still arriving.
      List<IpEntry> reachableIpsCopy;
      synchronized (this) {
        reachableIpsCopy = new ArrayList<>(reachableIps);
      }

      List<IpEntry> goodRttIps = new ArrayList<>();
      List<IpEntry> normalRttIps = new ArrayList<>();
      for (IpEntry entry : reachableIpsCopy) {
        if (entry.mRtt < goodRttThreshold) {
          goodRttIps.add(entry);
        } else {
          normalRttIps.add(entry);
        }
      }
      // Good IPs are taken in random order, and the rest in IpEntry's natural order.
      Collections.shuffle(goodRttIps);
      Collections.sort(normalRttIps);

      List<IpEntry> pingResult = new ArrayList<>();
      // Good IPs fill the list first. For example, pingCount 2 with good [A] and normal [B, C]
      // picks A then B; fewer reachable IPs than pingCount give a shorter list.
      for (int i = 0; i < pingCount; i++) {
        if (i < goodRttIps.size()) {
          pingResult.add(goodRttIps.get(i));
        } else if (i - goodRttIps.size() < normalRttIps.size()) {
          pingResult.add(normalRttIps.get(i - goodRttIps.size()));
        }
      }

      record.mPingCost = SystemClock.elapsedRealtime() - ts;
      record.mPingIps = pingResult;
      Log.i("DnsResolver", "ping finished [" + record.mPingCost + "ms]");
      return pingResult;
    }
  }
}
