package com.kwai.imsdk;

import com.kwai.imsdk.internal.MediaMessage;
import com.kwai.imsdk.msg.BaseMessage;

/**
 * onProgress and onSending default to no-ops, and onSent is inherited; onSuccess and onError are
 * required.
 */
public abstract class SendCallback extends MessageStateListener {

    public void onProgress(MediaMessage message, float progress) {
    }

    public abstract void onSuccess(BaseMessage message);

    public abstract void onError(BaseMessage message, int errorCode, String errorReason);

    /**
     * The message is stored and waits for its upload or for the link.
     */
    public void onPending(BaseMessage message) {
    }

    @Override
    public void onSending(BaseMessage message) {
    }

}
