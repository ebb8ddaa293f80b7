package com.kwai.cache;

/**
 * Where one cache download stands, as the cache reports it to its callback.
 */
public class AcCallBackInfo {
    public String currentUri;
    public long downloadBytes;
    public long totalBytes;
    public long transferConsumeMs;
    public String cdnStatJson;
    /** One of CacheSessionListener.STOP_REASON_*; STOP_REASON_UNKNOWN while the download runs. */
    public int stopReason;
}
