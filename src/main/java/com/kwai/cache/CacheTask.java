package com.kwai.cache;

/**
 * A piece of cache work, such as exporting a cached url to a file, run off the caller's thread.
 */
public abstract class CacheTask {
    public static final int ERROR_TYPE_NONE = 0;
    public static final int ERROR_TYPE_NETWORK = 1;
    public static final int ERROR_TYPE_WRITE_FILE = 2;
    public static final int ERROR_TYPE_CACHE_DISABLED = 3;

    public interface CacheTaskListener {
        void onSuccessful();

        void onFailed(int errorType);

        void onCancelled();
    }

    /**
     * Starts the task; the listener hears of its end once.
     */
    public abstract void run(CacheTaskListener listener);

    public abstract void cancel();

    /**
     * Cancels the task if it still runs and lets go of it without waiting.
     */
    public void releaseAsync() {
        cancel();
    }
}
