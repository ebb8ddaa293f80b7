/*
 * Logs any Throwable from an Rx stream and, when a GroupCallback was given, reports it as error
 * code -2 with the throwable's message. Passing null gives log-only handling.
 */
package com.kwai.imsdk.internal;

import com.kwai.chat.components.mylogger.MyLog;
import com.kwai.imsdk.GroupCallback;

import io.reactivex.functions.Consumer;

public class ErrorCallbackConsumer implements Consumer<Throwable> {

    private GroupCallback callback;

    public ErrorCallbackConsumer(GroupCallback callback) {
        this.callback = callback;
    }

    @Override
    public void accept(Throwable throwable) {
        handleError(throwable);
    }

    public void handleError(Throwable throwable) {
        MyLog.e(throwable);

        if (callback != null) {
            callback.onError(-2, throwable.getMessage());
        }
    }

}
