package com.dalrario.util.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DiskLruCacheTest {
  @Rule
  public TemporaryFolder folder = new TemporaryFolder();

  private static void put(DiskLruCache cache, String key, String value) throws Exception {
    DiskLruCache.Editor editor = cache.edit(key);
    try (OutputStream out = editor.newOutputStream(0)) {
      out.write(value.getBytes(StandardCharsets.UTF_8));
    }
    editor.commit();
  }

  private static String read(DiskLruCache cache, String key) throws Exception {
    DiskLruCache.Snapshot snapshot = cache.get(key);
    return snapshot == null ? null : DiskLruCache.readString(snapshot.inputStreams[0]);
  }

  @Test
  public void evictsTheLeastRecentlyReadEntryAndKeepsTheRestAcrossOpens() throws Exception {
    DiskLruCache cache = DiskLruCache.open(folder.getRoot(), 10);
    put(cache, "feed_1", "aaaa");
    put(cache, "feed_2", "bbbb");
    assertEquals("aaaa", read(cache, "feed_1"));
    put(cache, "feed_3", "cccc");

    assertNull(read(cache, "feed_2"));
    assertEquals(8, cache.size());
    cache.close();

    DiskLruCache reopened = DiskLruCache.open(folder.getRoot(), 10);
    assertEquals("aaaa", read(reopened, "feed_1"));
    assertEquals("cccc", read(reopened, "feed_3"));
    assertEquals(8, reopened.size());
  }
}
