/*
 * Success callback with no result value; failures arrive through the onError it inherits from
 * ErrorCallback.
 */
package com.kwai.imsdk;

public interface CompletionCallback extends com.kwai.imsdk.ErrorCallback {

    void onSuccess();

}
