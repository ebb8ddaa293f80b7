package com.kwai.imsdk.internal.event;

/**
 * Posted when a conversation's stored data has changed.
 */
public class ConversationChangedEvent {

    public final String target;
    public final int targetType;

    public ConversationChangedEvent(String target, int targetType) {
        this.target = target;
        this.targetType = targetType;
    }
}
