package com.kwai.video.ksprefetcher.source;

/**
 * What to prefetch: a key that names the content, and the index of the item in its list, which
 * orders sources of equal priority.
 */
public abstract class PrefetchSource {
  public static final int SOURCE_TYPE_VOD = 1;
  public static final int SOURCE_TYPE_MULTI_RATE = 2;

  private final String key;
  private final int index;

  protected PrefetchSource(String key, int index) {
    this.key = key;
    this.index = index;
  }

  public String getKey() {
    return key;
  }

  public int getIndex() {
    return index;
  }

  public abstract int getSourceType();
}
