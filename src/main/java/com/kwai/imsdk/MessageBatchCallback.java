/*
 * Receives a whole list of messages at once, tagged with an int type.
 */
package com.kwai.imsdk;

import com.kwai.imsdk.msg.BaseMessage;

import java.util.List;

public interface MessageBatchCallback {

    void onMessages(int type, List<BaseMessage> msgList);

}
