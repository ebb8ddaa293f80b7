package com.kuaishou.godzilla.idc;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Measures how fast each host answers a test request. All hosts are asked at once; the callback
 * gets the results ordered best first: hosts that answered within the good-IDC threshold by
 * duration, then slower answers, then failures.
 */
public class KwaiIDCSpeedTester {

  public interface Callback {
    void onTestFinished(String type, List<KwaiSpeedTestResult> results, long start, long end);
  }

  private static final String TAG = "KwaiIDCSpeedTester";

  private final String mProductName;
  private final boolean mDebug;
  private final ExecutorService mExecutor = Executors.newCachedThreadPool();

  public KwaiIDCSpeedTester(String productName, boolean debug) {
    mProductName = productName;
    mDebug = debug;
  }

  /**
   * Runs off the calling thread. With no hosts the callback is not invoked.
   */
  public void testSpeed(String type, List<KwaiIDCHost> hosts, SpeedTestRequestGenerator generator,
      Callback callback, long goodIdcThresholdMs, long timeoutMs) {
    if (hosts == null || hosts.isEmpty() || callback == null) {
      return;
    }
    mExecutor.execute(() -> runTest(type, new ArrayList<>(hosts), generator, callback,
        goodIdcThresholdMs, timeoutMs));
  }

  private void runTest(String type, List<KwaiIDCHost> hosts, SpeedTestRequestGenerator generator,
      Callback callback, long goodIdcThresholdMs, long timeoutMs) {
    OkHttpClient client = new OkHttpClient.Builder()
        .callTimeout(timeoutMs, TimeUnit.MILLISECONDS)
        .build();
    List<KwaiSpeedTestResult> results = Collections.synchronizedList(new ArrayList<>());
    CountDownLatch latch = new CountDownLatch(hosts.size());
    long start = System.currentTimeMillis();
    for (KwaiIDCHost host : hosts) {
      mExecutor.execute(() -> {
        try {
          results.add(testHost(client, type, host, generator));
        } finally {
          latch.countDown();
        }
      });
    }
    try {
      latch.await(timeoutMs, TimeUnit.MILLISECONDS);
    } catch (InterruptedException e) {
      Thread.currentThread().interrupt();
    }
    long end = System.currentTimeMillis();
    List<KwaiSpeedTestResult> sorted;
    synchronized (results) {
      sorted = new ArrayList<>(results);
    }
    Collections.sort(sorted, (a, b) -> {
      int rankA = rank(a, goodIdcThresholdMs);
      int rankB = rank(b, goodIdcThresholdMs);
      return rankA != rankB ? rankA - rankB : Long.compare(a.mDuration, b.mDuration);
    });
    if (mDebug) {
      Log.d(TAG, mProductName + " " + type + " speed test took " + (end - start) + " ms");
    }
    callback.onTestFinished(type, sorted, start, end);
  }

  private static int rank(KwaiSpeedTestResult result, long goodIdcThresholdMs) {
    if (!result.mSucceed) {
      return 2;
    }
    return result.mDuration <= goodIdcThresholdMs ? 0 : 1;
  }

  private KwaiSpeedTestResult testHost(OkHttpClient client, String type, KwaiIDCHost host,
      SpeedTestRequestGenerator generator) {
    long start = System.currentTimeMillis();
    try {
      SpeedTestRequest testRequest = generator.createTestRequest(type, host.mDomain, host.mIsHttps);
      Request.Builder builder = new Request.Builder().url(testRequest.mUrl);
      for (Map.Entry<String, String> header : testRequest.mHeaders.entrySet()) {
        builder.header(header.getKey(), header.getValue());
      }
      try (Response response = client.newCall(builder.build()).execute()) {
        return new KwaiSpeedTestResult(host, start, System.currentTimeMillis(), response.code(),
            response.isSuccessful(), null);
      }
    } catch (Exception e) {
      return new KwaiSpeedTestResult(host, start, System.currentTimeMillis(), 0, false,
          e.toString());
    }
  }
}
