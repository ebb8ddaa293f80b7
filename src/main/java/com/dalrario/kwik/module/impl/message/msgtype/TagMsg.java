/*
 * Chat message whose body is a ShareTextTriple: sending sets type 1102, keeps the model and stores
 * its JSON bytes from MsgBodyCodec; receiving relies on parseContent to rebuild mTagModel.
 */
package com.dalrario.kwik.module.impl.message.msgtype;

import com.dalrario.kwik.module.impl.share.payload.ShareTextTriple;
import com.kwai.imsdk.internal.dataobj.ConversationSource;
import com.kwai.imsdk.msg.BaseMessage;

import java.io.Serializable;

public class TagMsg extends BaseMessage implements Serializable {

    public ShareTextTriple mTagModel;

    // for send message
    public TagMsg(int type, String targetId, ShareTextTriple tagModel) {
        super(type, targetId);
        this.mTagModel = tagModel;
        setMsgType(1102);
        setContentBytes(MsgBodyCodec.serialize(tagModel));
    }

    // for receive message
    public TagMsg(ConversationSource msg) {
        super(msg);
    }

    @Override
    public void parseContent(byte[] bytes) {
        mTagModel = MsgBodyCodec.deserialize(bytes, ShareTextTriple.class);
    }

    @Override
    public String getText() {
        // Returns no text summary, as the feed and profile messages also do.
        return null;
    }
}
