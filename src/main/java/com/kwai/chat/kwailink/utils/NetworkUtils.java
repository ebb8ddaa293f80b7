package com.kwai.chat.kwailink.utils;

import android.os.SystemClock;

import java.net.InetAddress;

/**
 * Network checks for the link.
 */
public class NetworkUtils {

    private static final int PING_TIMEOUT = 3000;

    /**
     * Checks that the host answers. Returns the time it took in ms (at least 1), or -1 when the
     * host cannot be resolved or does not answer in time.
     */
    public static long ping(String host) {
        try {
            long start = SystemClock.elapsedRealtime();
            if (InetAddress.getByName(host).isReachable(PING_TIMEOUT)) {
                return Math.max(1, SystemClock.elapsedRealtime() - start);
            }
        } catch (Exception e) {
            // not reachable
        }
        return -1;
    }
}
