package com.dalrario.kwik.message.event;

import com.kwai.imsdk.msg.BaseMessage;

/**
 * A message that joined the open conversation with userId.
 */
public class UserMessageEvent {
    public final String userId;
    public final BaseMessage message;

    public UserMessageEvent(String userId, BaseMessage message) {
        this.userId = userId;
        this.message = message;
    }
}
