package com.kwai.video.ksprefetcher.source;

/**
 * Content in several representations, given as JSON: {"adaptationSet": [{"representation":
 * [{"url", "key", "avgBitrate", "downloadLen"}, ...]}, ...]}.
 */
public class MultiRateSource extends PrefetchSource {
  private final String dataSource;

  public MultiRateSource(String key, String dataSource, int index) {
    super(key, index);
    this.dataSource = dataSource;
  }

  public String getDataSource() {
    return dataSource;
  }

  @Override
  public int getSourceType() {
    return SOURCE_TYPE_MULTI_RATE;
  }
}
