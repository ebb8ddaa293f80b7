package com.kwai.video.ksprefetcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.util.SparseArray;
import com.kwai.cache.AwesomeCacheInitConfig;
import com.kwai.video.ksprefetcher.source.PrefetchSource;
import com.kwai.video.ksprefetcher.source.VodSource;
import java.util.Collections;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PrefetchBaseTest {
  @Rule public TemporaryFolder folder = new TemporaryFolder();

  @Test
  public void aFinishedTaskIsStillFoundByItsKeyForThePlayStats() throws Exception {
    AwesomeCacheInitConfig.init(RuntimeEnvironment.getApplication(), folder.newFolder("cache").getPath(), 1 << 20);
    PrefetchBase prefetcher = new PrefetchBase();
    CountDownLatch finished = new CountDownLatch(1);
    prefetcher.setListener(new PrefetchCallback() {
      @Override
      public void onPrefetchFinished(String key, int index, String currentUrl, int stopReason, int qosType,
          int mode, TransferStat transferStat) {
        finished.countDown();
      }

      @Override
      public void onPreloadSizesWithType(SparseArray<Integer> preloadSizes, int type) {
      }

      @Override
      public void onPreloadResult(SparseArray<Integer> preloadSizes) {
      }

      @Override
      public void onPreloadSizes(SparseArray<Integer> preloadSizes) {
      }
    });
    assertTrue(prefetcher.startLegacy(new PrefetchConfig(), RuntimeEnvironment.getApplication()));
    assertNull(prefetcher.getTask("photo-1"));

    // Nothing listens on port 1: the read fails, is retried twice, and then ends.
    String url = "http://localhost:1/photo-1.mp4";
    prefetcher.addTasks(Collections.<PrefetchSource>singletonList(new VodSource("photo-1", url, 0)));
    assertTrue(finished.await(10, TimeUnit.SECONDS));

    PrefetchTask task = prefetcher.getTask("photo-1");
    assertEquals(url, task.getUrl());
    assertEquals(PrefetchSource.SOURCE_TYPE_VOD, task.getSource().getSourceType());
    assertEquals(1, task.getMode());
  }
}
