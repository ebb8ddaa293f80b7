/*
 * Notified of added or deleted conversations, with each batch tagged by an int type; register it
 * through addConversationListener.
 */
package com.kwai.imsdk;

import java.util.List;

public interface MessageObserver {
    void onAdded(int type, List<Conversation> conversations);

    void onDeleted(int type, List<Conversation> conversations);
}
