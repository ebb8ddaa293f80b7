package com.kwai.video.ksprefetcher;

/**
 * How prefetching runs. prefetchMode 1 reads a fixed amount of the start of each source, 2 reads
 * its data size looked up by url and 3 by key; forceUseDataSize estimates a size where none is
 * given. concurrentLimit tasks run at once, each reading about preloadMs of media.
 */
public class PrefetchConfig {
  public int prefetchMode = 2;
  public boolean forceUseDataSize;
  public int concurrentLimit = 2;
  public long preloadMs = 3000;

  /**
   * The caller's choices at start; null fields keep the policy's values.
   */
  public static class Options {
    public Integer prefetchMode;
    public Boolean forceUseDataSize;
  }
}
