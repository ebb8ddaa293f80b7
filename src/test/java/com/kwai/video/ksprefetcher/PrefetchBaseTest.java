package com.kwai.video.ksprefetcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.SparseArray;

import com.kwai.cache.AwesomeCacheInitConfig;
import com.kwai.video.ksprefetcher.source.PrefetchSource;
import com.kwai.video.ksprefetcher.source.VodSource;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PrefetchBaseTest {
  @Rule public TemporaryFolder folder = new TemporaryFolder();
  private HttpServer server;
  private String base;

  @Before
  public void serveVideos() throws Exception {
    server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
    server.createContext("/", exchange -> {
      byte[] body = "0123456789".getBytes();
      exchange.sendResponseHeaders(exchange.getRequestURI().getPath().contains("missing") ? 404 : 200, body.length);
      try (OutputStream out = exchange.getResponseBody()) {
        out.write(body);
      }
    });
    server.start();
    base = "http://localhost:" + server.getAddress().getPort() + "/";
  }

  @After
  public void stop() {
    server.stop(0);
  }

  @Test
  public void prefetchesTheStartOfEachSourceOneAtATime() throws Exception {
    File cacheDir = folder.newFolder("cache");
    AwesomeCacheInitConfig.init(RuntimeEnvironment.getApplication(), cacheDir.getPath(), 1 << 20);
    final List<String> finished = Collections.synchronizedList(new ArrayList<>());
    final CountDownLatch done = new CountDownLatch(2);
    PrefetchBase prefetcher = new PrefetchBase();
    prefetcher.setListener(new PrefetchCallback() {
      @Override
      public void onPrefetchFinished(String key, int index, String currentUrl, int stopReason, int qosType,
                                     int mode, TransferStat transferStat) {
        finished.add(key + ":" + stopReason + ":" + transferStat.downloadBytes);
        done.countDown();
      }

      @Override public void onPreloadSizesWithType(SparseArray<Integer> preloadSizes, int type) { }
      @Override public void onPreloadResult(SparseArray<Integer> preloadSizes) { }
      @Override public void onPreloadSizes(SparseArray<Integer> preloadSizes) { }
    });
    PrefetchConfig config = new PrefetchConfig();
    config.concurrentLimit = 1;
    config.forceUseDataSize = true;
    assertTrue(prefetcher.startLegacy(config, RuntimeEnvironment.getApplication()));

    VodSource second = new VodSource("b", base + "missing.mp4", 1);
    second.setDataSize(4);
    VodSource first = new VodSource("a", base + "a.mp4", 0);
    first.setDataSize(4);
    assertTrue(prefetcher.addTasks(Arrays.<PrefetchSource>asList(second, first)));

    assertTrue(done.await(20, TimeUnit.SECONDS));
    // Sources run in index order; the missing one fails after its retries.
    assertEquals(Arrays.asList("a:1:4", "b:3:0"), finished);
    File[] files = cacheDir.listFiles();
    assertEquals(1, files.length);
    assertEquals(4, files[0].length());
  }

  @Test
  public void removedTasksNeverRun() throws Exception {
    AwesomeCacheInitConfig.init(RuntimeEnvironment.getApplication(), folder.newFolder("cache").getPath(), 1 << 20);
    final List<String> finished = Collections.synchronizedList(new ArrayList<>());
    final CountDownLatch done = new CountDownLatch(1);
    PrefetchBase prefetcher = new PrefetchBase();
    prefetcher.setListener(new PrefetchCallback() {
      @Override
      public void onPrefetchFinished(String key, int index, String currentUrl, int stopReason, int qosType,
                                     int mode, TransferStat transferStat) {
        finished.add(key);
        done.countDown();
      }

      @Override public void onPreloadSizesWithType(SparseArray<Integer> preloadSizes, int type) { }
      @Override public void onPreloadResult(SparseArray<Integer> preloadSizes) { }
      @Override public void onPreloadSizes(SparseArray<Integer> preloadSizes) { }
    });
    PrefetchConfig config = new PrefetchConfig();
    config.forceUseDataSize = true;
    assertTrue(prefetcher.startLegacy(config, RuntimeEnvironment.getApplication()));
    prefetcher.setPaused(true);
    prefetcher.addTasks(Arrays.<PrefetchSource>asList(new VodSource("a", base + "a.mp4", 0),
        new VodSource("b", base + "b.mp4", 1)));

    prefetcher.removeAllTasks(false);
    prefetcher.addTasks(Collections.<PrefetchSource>singletonList(new VodSource("c", base + "c.mp4", 2)));
    prefetcher.setPaused(false);

    assertTrue(done.await(20, TimeUnit.SECONDS));
    assertEquals(Collections.singletonList("c"), finished);
  }
}
