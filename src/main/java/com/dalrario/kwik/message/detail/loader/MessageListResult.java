/*
 * Carries one page of messages to the pager; hasMore always returns true, so the pager is never
 * told the history has ended.
 */
package com.dalrario.kwik.message.detail.loader;

import com.dalrario.kwik.model.response.paging.PageResult;
import com.kwai.imsdk.msg.BaseMessage;

import java.util.List;

public class MessageListResult implements PageResult<BaseMessage> {
    public List<BaseMessage> messages;

    @Override
    public List<BaseMessage> getItems() {
        return messages;
    }

    @Override
    public boolean hasMore() {
        return true;
    }
}
