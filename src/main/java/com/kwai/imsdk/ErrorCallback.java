/*
 * Failure callback carrying an error code and a message; CompletionCallback and GroupCallback both
 * extend it.
 */
package com.kwai.imsdk;

public interface ErrorCallback {

    void onError(int errorCode, String errorMsg);

}
