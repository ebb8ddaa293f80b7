/*
 * Hooks for the sending and sent stages of a message, both no-ops by default.
 */
package com.kwai.imsdk;

import com.kwai.imsdk.msg.BaseMessage;

public abstract class MessageStateListener {

    public void onSending(BaseMessage message) {
    }

    public void onSent(BaseMessage message) {
    }
}
