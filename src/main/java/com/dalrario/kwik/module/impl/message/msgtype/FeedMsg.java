/*
 * Chat message carrying a Feed as its body; the sending constructor keeps the feed, sets message
 * type 1100 and stores its bytes from MsgBodyCodec, while received messages get mFeed filled in
 * parseContent.
 */
package com.dalrario.kwik.module.impl.message.msgtype;

import com.dalrario.kwik.model.Feed;
import com.kwai.imsdk.internal.dataobj.ConversationSource;
import com.kwai.imsdk.msg.BaseMessage;

import java.io.Serializable;

public class FeedMsg extends BaseMessage implements Serializable {

    public Feed mFeed;

    // for send message
    public FeedMsg(int type, String targetId, Feed feed) {
        super(type, targetId);
        this.mFeed = feed;
        setMsgType(1100);

        setContentBytes(MsgBodyCodec.serialize(feed));
    }

    // for receive message
    public FeedMsg(ConversationSource msg) {
        super(msg);
    }

    @Override
    public void parseContent(byte[] bytes) {
        // mFeed becomes null if the bytes fail to decode.
        mFeed = MsgBodyCodec.deserialize(bytes, Feed.class);
    }

    @Override
    public String getText() {
        return null;
    }
}
