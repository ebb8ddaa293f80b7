package com.kwai.hodor;

import android.util.Log;

/**
 * The Hodor download scheduler. Its queue, connections and cache run in the native library; this
 * class is its Java entry.
 */
public class Hodor {
    private static final Hodor INSTANCE = new Hodor();

    static {
        try {
            System.loadLibrary("hodor");
        } catch (Throwable e) {
            Log.e("Hodor", "hodor library not loaded: " + e.getMessage());
        }
    }

    private Hodor() {
    }

    public static Hodor instance() {
        return INSTANCE;
    }

    /**
     * @param evictStrategy what to do with the key's downloaded data; 0 keeps it
     */
    public native void cancelTaskByKey(String key, int evictStrategy);

    public native int getMaxConcurrentCount();

    /**
     * @return the count in force afterwards
     */
    public native int setMaxConcurrentCount(int count);

    public native int getTcpMaxConnects();

    /**
     * @return the limit in force afterwards
     */
    public native int setTcpMaxConnects(int count);

    /**
     * Drops the content cached under the never-cache strategy; with true it waits until done.
     */
    public native void pruneStrategyNeverCacheContent(boolean sync);
}
