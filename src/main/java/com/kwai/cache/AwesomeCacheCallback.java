package com.kwai.cache;

/**
 * Hears a player's cache download: progress steps, pauses and resumes, and its end, whose
 * AcCallBackInfo.stopReason tells how it ended.
 */
public abstract class AwesomeCacheCallback {
    public abstract void onSessionProgress(AcCallBackInfo info);

    public void onDownloadPaused(AcCallBackInfo info) {
    }

    public void onDownloadResumed(AcCallBackInfo info) {
    }

    public abstract void onDownloadFinish(AcCallBackInfo info);
}
