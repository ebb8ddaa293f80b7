package com.kwai.yoda.hybrid;

import com.kwai.yoda.logger.ResultType;

/**
 * Results of a HybridDownloader.download call; both methods may be called for one download.
 */
interface LoadCallback {
    void onError(ResultType resultType, String message);

    /**
     * Size in bytes of the downloaded zip.
     */
    void onDownloaded(long size);
}
