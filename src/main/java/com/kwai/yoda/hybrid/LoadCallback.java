/*
 * Package-private onError and onDownloaded forward to public onFailure and onSuccess, which do
 * nothing unless overridden.
 */
package com.kwai.yoda.hybrid;

import com.kwai.yoda.logger.ResultType;

public class LoadCallback {

    /**
     * Package-private, so only classes in this package can instantiate or subclass it.
     */
    LoadCallback() {
    }

    public void onSuccess(long length) {
    }

    public void onFailure(ResultType resultType, String error) {
    }

    void onError(ResultType resultType, String message) {
        onFailure(resultType, message);
    }

    void onDownloaded(long size) {
        onSuccess(size);
    }
}
