/*
 * Recalled message whose text is whatever URL the default manager gives for it, and whose content
 * bytes decode into a RecalledContent.
 */
package com.kwai.imsdk.msg;

import com.kuaishou.proto.basic.ContentProto.RecalledContent;
import com.kwai.chat.components.mylogger.MyLog;
import com.kwai.imsdk.internal.KwaiIMManagerInternal;
import com.kwai.imsdk.internal.dataobj.ConversationSource;

public class RecalledMessage extends BaseMessage {

    private RecalledContent content;

    public RecalledMessage(ConversationSource data) {
        super(data);
    }

    @Override
    public String getText() {
        return KwaiIMManagerInternal.getDefault().getMessageUrl(this);
    }

    @Override
    public void parseContent(byte[] contentBytes) {
        // A parse failure is only logged and leaves content unchanged.
        try {
            this.content = RecalledContent.parseFrom(contentBytes);
        } catch (Exception e) {
            MyLog.e(e);
        }
    }

    @Override
    public String getMsgTypeName() {
        return "recalled_msg";
    }
}
