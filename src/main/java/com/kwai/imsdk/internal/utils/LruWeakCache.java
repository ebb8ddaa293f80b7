/*
 * Two-tier cache: an access-ordered LinkedHashMap strongly holds the most recently used entries up
 * to capacity. Entries it evicts move into a WeakHashMap and stay there until their key is
 * garbage-collected. All public methods are synchronized on the cache.
 */
package com.kwai.imsdk.internal.utils;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.WeakHashMap;

public class LruWeakCache<K, V> {

  final Map<K, V> weakMap = new WeakHashMap<>();
  final Map<K, V> lruMap; //accessOrder 为 true，按照访问顺序排序

  public LruWeakCache(final int capacity) {
    lruMap =
        new LinkedHashMap<K, V>(capacity + 1, 1.0f, true) {
          @Override
          protected boolean removeEldestEntry(
              Map.Entry<K, V> eldest) {
            // Once a put pushes the size past capacity, the least recently accessed entry is
            // demoted to weakMap instead of being dropped.
            if (size() > capacity) {
              weakMap.put(eldest.getKey(), eldest.getValue());
              return true;
            }

            return false;
          }
        };
  }

  public synchronized V get(K key) {
    V v = lruMap.get(key);
    if (v != null) {
      return v;
    }
    // A hit in the weak tier promotes the entry back into the LRU map, which may in turn demote
    // the eldest LRU entry.
    v = weakMap.get(key);
    if (v != null) {
      weakMap.remove(key);
      lruMap.put(key, v);
    }
    return v;
  }

  public synchronized void put(K key, V val) {
    // Removing any weak copy first keeps each key in at most one tier.
    weakMap.remove(key);
    lruMap.put(key, val);
  }

  public synchronized void clear() {
    weakMap.clear();
    lruMap.clear();
  }
}
