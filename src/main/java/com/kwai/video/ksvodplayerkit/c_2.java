package com.kwai.video.ksvodplayerkit;

import com.kwai.cache.AcCallBackInfo;

/**
 * Where the download of a playing source stands: b bytes read so far, c bytes in all, i the url
 * being read, p the stop reason (CacheSessionListener.STOP_REASON_*).
 */
public class c_2 {
    public long b;
    public long c;
    public String i;
    public int p;

    static c_2 from(AcCallBackInfo info) {
        c_2 stats = new c_2();
        stats.b = info.downloadBytes;
        stats.c = info.totalBytes;
        stats.i = info.currentUri;
        stats.p = info.stopReason;
        return stats;
    }
}
