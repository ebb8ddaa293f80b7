package com.dalrario.kwik.message.list;

import com.dalrario.kwik.model.response.paging.PageResult;
import com.kwai.imsdk.Conversation;

import java.util.List;

/**
 * All conversations of the current user in one page.
 */
public class ConversationListResult implements PageResult<Conversation> {
    public List<Conversation> conversations;

    @Override
    public List<Conversation> getItems() {
        return conversations;
    }

    @Override
    public boolean hasMore() {
        return false;
    }
}
