/*
 * Carries a list of KwaiTransferProgress entries in a final field; the list is stored as passed,
 * not copied.
 */
package com.kwai.imsdk.internal.model;

import com.kwai.imsdk.internal.entity.KwaiTransferProgress;

import java.util.List;

public class ConversationListEvent {
    public final List<KwaiTransferProgress> items;

    public ConversationListEvent(List<KwaiTransferProgress> obj) {
        this.items = obj;
    }
}
