/*
 * Callback receiving a change type together with the affected messages as a list.
 */
package com.kwai.imsdk.internal.client;

import com.kwai.imsdk.msg.BaseMessage;

import java.util.List;

public interface MsgSeqListener {

    void onMessageListChanged(int changeType, List<BaseMessage> messages);

}
