/*
 * Callbacks reporting an upload's progress and final success or failure.
 */
package com.kwai.logger;

public interface UploadListener {

    void onSuccess();

    void onFailure(int errCode, String errMsg);

    void onProgress(long progress, long total);

}
