/*
 * Resolves a host with the platform resolver, InetAddress.getAllByName, on a new thread for each
 * await call. The caller blocks until that thread finishes or the timeout passes. The lock guards
 * the results field and the per-call done flag that the two threads share.
 */
package com.dalrario.httpdns.provider;

import com.dalrario.httpdns.IpEntry;
import com.dalrario.util.task.BaseFuture;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class LocalProvider extends BaseFuture<List<IpEntry>> {
  protected final long ttl;
  protected final String host;
  private final byte[] lock = new byte[0];
  private List<IpEntry> results = new ArrayList<>();

  @Override
  public List<IpEntry> get(long timeout, TimeUnit unit) throws InterruptedException {
    return await(timeout,unit);
  }

  public LocalProvider(String host, long ttl){
    this.ttl = ttl;
    this.host = host;
  }

  // Resolves with the system resolver on a background thread and waits up to the timeout.
  public List<IpEntry> await(long timeout, TimeUnit unit) throws InterruptedException {
    final boolean[] done = new boolean[1];
    new Thread("local-dns-resolve") {
      @Override
      public void run() {
        List<IpEntry> entries = new ArrayList<>();
        try {
          for (InetAddress a : InetAddress.getAllByName(host)) {
            entries.add(new IpEntry(host, a.getHostAddress(), "local", ttl));
          }
        } catch (final Exception e) {
          e.printStackTrace();
        }
        synchronized (lock) {
          results = entries;
          done[0] = true;
          lock.notifyAll();
        }
      }
    }.start();

      synchronized (lock) {
        if (!done[0]) {
          lock.wait(TimeUnit.MILLISECONDS.convert(timeout,unit));
        }
        // After a timeout this returns whatever results holds, either the previous call's list or
        // the initial empty list. The lookup thread keeps running and may replace results later.
        return results;
      }
  }
}
