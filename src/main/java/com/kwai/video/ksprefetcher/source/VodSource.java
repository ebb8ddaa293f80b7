package com.kwai.video.ksprefetcher.source;

/**
 * A single url; its data size is the number of bytes to prefetch, 0 or less when not known.
 */
public class VodSource extends PrefetchSource {
  private final String url;
  private long dataSize;

  public VodSource(String key, String url, int index) {
    super(key, index);
    this.url = url;
  }

  public String getUrl() {
    return url;
  }

  public long getDataSize() {
    return dataSize;
  }

  public void setDataSize(long dataSize) {
    this.dataSize = dataSize;
  }

  @Override
  public int getSourceType() {
    return SOURCE_TYPE_VOD;
  }
}
