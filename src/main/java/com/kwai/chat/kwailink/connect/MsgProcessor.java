/*
 * Handles one message given its type, its untyped body and its sequence id.
 */
package com.kwai.chat.kwailink.connect;

public interface MsgProcessor {
    void onMsgProc(int msgType, Object msgBody, int sequenceId);
}
