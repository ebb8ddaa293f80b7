package com.kwai.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AwesomeCacheTest {
  @Rule public TemporaryFolder folder = new TemporaryFolder();

  private int export(String key, File target) throws Exception {
    CountDownLatch done = new CountDownLatch(1);
    AtomicInteger result = new AtomicInteger(-1);
    AwesomeCache.newExportCachedFileTask("http://localhost/" + key, key, target.getParent(), target.getName())
        .run(new CacheTask.CacheTaskListener() {
          @Override public void onSuccessful() { result.set(CacheTask.ERROR_TYPE_NONE); done.countDown(); }
          @Override public void onFailed(int errorType) { result.set(errorType); done.countDown(); }
          @Override public void onCancelled() { done.countDown(); }
        });
    assertTrue(done.await(10, TimeUnit.SECONDS));
    return result.get();
  }

  @Test
  public void exportsACachedUrlAndClearsTheFolder() throws Exception {
    File dir = folder.newFolder("cache");
    AwesomeCacheInitConfig.init(RuntimeEnvironment.getApplication(), dir.getPath(), 1 << 20);
    Files.write(AwesomeCache.cachedFile("video-1").toPath(), "frames".getBytes());
    assertTrue(AwesomeCache.isFullyCached("video-1"));
    assertEquals(6, AwesomeCache.getCachedBytes());

    File target = new File(folder.getRoot(), "out/video.mp4");
    assertEquals(CacheTask.ERROR_TYPE_NONE, export("video-1", target));
    assertEquals("frames", new String(Files.readAllBytes(target.toPath())));

    AwesomeCache.clearCacheDir();
    assertFalse(AwesomeCache.isFullyCached("video-1"));
  }

  @Test
  public void anUncachedUrlFailsWhenTheCacheIsOff() throws Exception {
    AwesomeCacheInitConfig.init(RuntimeEnvironment.getApplication(), folder.newFolder("c").getPath(), 0);
    AwesomeCache.globalEnableCache(false);
    try {
      assertEquals(CacheTask.ERROR_TYPE_CACHE_DISABLED, export("video-2", new File(folder.getRoot(), "x.mp4")));
    } finally {
      AwesomeCache.globalEnableCache(true);
    }
  }
}
