/*
 * Signal event that exposes a list of conversations through getItems.
 */
package com.kwai.imsdk.internal.model;

import com.kwai.imsdk.Conversation;

import java.util.List;

public class ReadConversationEvent extends SignalEvent {
    private List<Conversation> items;

    public List<Conversation> getItems() {
        return items;
    }
}
