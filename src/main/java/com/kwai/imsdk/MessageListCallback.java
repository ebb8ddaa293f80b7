/*
 * Callback for an operation on a message list. Success and error must be implemented, while the
 * start and end hooks default to doing nothing.
 */
package com.kwai.imsdk;

import com.kwai.imsdk.msg.BaseMessage;

import java.util.List;

public abstract class MessageListCallback {

    public void onStart(List<BaseMessage> data) {
    }

    public abstract void onSuccess(List<BaseMessage> data);

    public abstract void onError(List<BaseMessage> data, int errorCode, String errorMsg);

    public void onEnd(List<BaseMessage> data) {
    }
}
