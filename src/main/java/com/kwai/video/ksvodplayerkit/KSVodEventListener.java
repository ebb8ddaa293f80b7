package com.kwai.video.ksvodplayerkit;

/**
 * Hears the download behind a playing source: each progress step, the whole source read, the
 * download paused and resumed, and a stop short of the end.
 */
public interface KSVodEventListener {
    void onProgress(CacheReceipt info);

    void onCompleted(CacheReceipt info);

    void onPaused(CacheReceipt info);

    void onResumed(CacheReceipt info);

    void onStopped(CacheReceipt info);
}
