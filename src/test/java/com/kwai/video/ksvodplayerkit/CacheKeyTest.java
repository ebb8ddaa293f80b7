package com.kwai.video.ksvodplayerkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CacheKeyTest {

  @Test
  public void sameFileFromAnotherCdnHitsTheSameCacheEntry() {
    String key = com.kwai.video.ksvodplayerkit.d.CacheKeyUtils.getCacheKey("https://cdn-a.example.com/upic/2020/a.mp4?sign=1");
    assertEquals(key, com.kwai.video.ksvodplayerkit.d.CacheKeyUtils.getCacheKey("http://cdn-b.example.com/upic/2020/a.mp4?sign=1"));
    assertNotEquals(key, com.kwai.video.ksvodplayerkit.d.CacheKeyUtils.getCacheKey("https://cdn-a.example.com/upic/2020/b.mp4"));
  }

  @Test
  public void theKitCachesUnderTheKeyTheAppReads() {
    String url = "https://cdn-a.example.com/upic/2020/a.mp4?clientCacheKey=abc";
    assertEquals(com.dalrario.kwik.cache.util.VideoCacheUtils.buildCacheKey(url), com.kwai.video.ksvodplayerkit.d.CacheKeyUtils.getCacheKey(url));
  }
}
