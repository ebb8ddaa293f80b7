package com.kwai.video.ksvodplayerkit;

import com.kwai.cache.AcCallBackInfo;

/**
 * Where the download of a playing source stands: the bytes read so far, the bytes in all, the url
 * being read, the stop reason (CacheSessionListener.STOP_REASON_*).
 */
public class CacheReceipt {
    public long mBytesReadFromSource;
    public long mBytesTotal;
    public String mCurrentUri;
    public int mStopReason;

    static CacheReceipt from(AcCallBackInfo info) {
        CacheReceipt stats = new CacheReceipt();
        stats.mBytesReadFromSource = info.downloadBytes;
        stats.mBytesTotal = info.totalBytes;
        stats.mCurrentUri = info.currentUri;
        stats.mStopReason = info.stopReason;
        return stats;
    }
}
