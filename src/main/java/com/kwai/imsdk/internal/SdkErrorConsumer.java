/*
 * Logs a Throwable from an Rx stream and forwards it to an optional CompletionCallback. For
 * MessageSDKException it keeps the SDK's own error code and text.
 */
package com.kwai.imsdk.internal;

import com.kwai.chat.components.mylogger.MyLog;
import com.kwai.chat.sdk.client.MessageSDKException;
import com.kwai.imsdk.CompletionCallback;

import io.reactivex.functions.Consumer;

public class SdkErrorConsumer implements Consumer<Throwable> {

    private CompletionCallback callback;

    public SdkErrorConsumer(CompletionCallback callback) {
        this.callback = callback;
    }

    @Override
    public void accept(Throwable throwable) {
        handleError(throwable);
    }

    public void handleError(Throwable throwable) {
        MyLog.e(throwable);

        if (callback != null) {
            // MessageSDKException carries the SDK's code and message. Every other throwable is
            // reported as -2 with getMessage().
            if (throwable instanceof MessageSDKException) {
                MessageSDKException e = (MessageSDKException) throwable;
                callback.onError(e.getErrCode(), e.getErrMsg());
            } else {
                callback.onError(-2, throwable.getMessage());
            }
        }
    }

}
