/*
 * Turns a boolean result from an Rx stream into a CompletionCallback call. True reports success,
 * false reports error code -1, and a null callback makes it do nothing.
 */
package com.kwai.imsdk.internal;

import com.kwai.imsdk.CompletionCallback;

import io.reactivex.functions.Consumer;

/**
 * Consumer of result which's type is boolean.
 */

public class BooleanCallbackConsumer implements Consumer<Boolean> {

    private final CompletionCallback callback;

    public BooleanCallbackConsumer(CompletionCallback callback) {
        this.callback = callback;
    }

    @Override
    public void accept(Boolean result) {
        handleResult(result);
    }

    /**
     * accept delegates here, so callers can also report a result directly without going through
     * Rx.
     */
    public void handleResult(Boolean result) {
        if (callback == null) return;

        if (result) {
            callback.onSuccess();
        } else {
            callback.onError(-1, "request failed");
        }
    }

}
