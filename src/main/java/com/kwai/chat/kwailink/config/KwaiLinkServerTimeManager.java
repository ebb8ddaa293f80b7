package com.kwai.chat.kwailink.config;

import android.os.SystemClock;

import com.kwai.chat.kwailink.debug.KwaiLinkLog;

/**
 * Keeps the offset between the server's clock and this device's, from the server time that each
 * keep-alive reply carries. Half the keep-alive round trip is added for the reply's travel.
 */
public class KwaiLinkServerTimeManager {

    private static final String TAG = "ServerTimeMgr";

    private static volatile KwaiLinkServerTimeManager sInstance;

    private long mKeepAliveStartTime = 0;
    private volatile long mServerTimeOffset = 0;

    public static KwaiLinkServerTimeManager getInstance() {
        if (sInstance == null) {
            synchronized (KwaiLinkServerTimeManager.class) {
                if (sInstance == null) {
                    sInstance = new KwaiLinkServerTimeManager();
                }
            }
        }
        return sInstance;
    }

    public synchronized void startKeepAliveRequest() {
        mKeepAliveStartTime = SystemClock.elapsedRealtime();
    }

    /**
     * The server's clock, as the last keep-alive answer set it against this device's.
     */
    public long getServerTime() {
        return System.currentTimeMillis() + mServerTimeOffset;
    }

    public synchronized void updateServerTime(long serverMsec) {
        if (serverMsec <= 0) {
            return;
        }
        long halfRtt = mKeepAliveStartTime > 0 ? (SystemClock.elapsedRealtime() - mKeepAliveStartTime) / 2 : 0;
        mServerTimeOffset = serverMsec + halfRtt - System.currentTimeMillis();
        KwaiLinkLog.v(TAG, "server time offset=" + mServerTimeOffset);
    }
}
