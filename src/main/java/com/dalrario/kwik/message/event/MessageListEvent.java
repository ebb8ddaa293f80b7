package com.dalrario.kwik.message.event;

import com.kwai.imsdk.msg.BaseMessage;

import java.util.List;

/**
 * Messages of one change. type 1 means new messages, 2 updated ones (a send that ended), 3 deleted
 * ones.
 */
public class MessageListEvent {
    public final List<BaseMessage> messages;
    public final int type;

    public MessageListEvent(List<BaseMessage> messages, int type) {
        this.messages = messages;
        this.type = type;
    }
}
